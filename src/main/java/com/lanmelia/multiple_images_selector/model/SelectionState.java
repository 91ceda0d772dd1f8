/*
 * Keeps image selector state in static fields shared through the class: a boolean flag, a list of
 * folders, a list of selected paths and one fixed camera folder entry, with small helpers to fill
 * the folder list and to query or flip a path's selection.
 */
package com.lanmelia.multiple_images_selector.model;

import java.util.ArrayList;

/**
 * 图片选器状态类
 */

public class SelectionState {

    public static boolean selectionEnabled = false;
    public static final ArrayList<ImageFolder> folders = new ArrayList<>();
    public static final ArrayList<String> selectedPaths = new ArrayList<>();

    public static final ImageFolder cameraFolder = new ImageFolder("", "/CAMERA/CAMERA", 0L);

    public static void clearFolders() {
        folders.clear();
    }

    public static void addFolder(ImageFolder folder) {
        folders.add(folder);
    }

    public static boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    public static void toggleSelected(String path) {
        // Toggling keeps each path at most once when paths enter only through here; remove drops
        // the first equal entry.
        if(selectedPaths.contains(path)){
            selectedPaths.remove(path);
        }else{
            selectedPaths.add(path);
        }
    }
}
