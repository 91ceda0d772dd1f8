/* Stand-in for the multiple-images-selector library's ImageFolder, which can't be had here: the folder SelectionState keeps. */
package com.lanmelia.multiple_images_selector.model;

/**
 * 图片文件夹
 */
public class ImageFolder {
    private String name;
    private String path;
    private long id;

    public ImageFolder(String name, String path, long id) {
        this.name = name;
        this.path = path;
        this.id = id;
    }
}
