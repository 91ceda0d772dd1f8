/* Stand-in for the multiple-images-selector library's ImagesSelectorActivity, which can't be had here: the system's pictures in a grid after a camera tile when asked, the paths chosen or the photo taken returned in selector_results. */
package com.lanmelia.multiple_images_selector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fennemex.R;
import com.lanmelia.multiple_images_selector.model.SelectionState;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择页 显示系统相册中的图片 选中的路径以 selector_results 返回
 */
public class ImagesSelectorActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> imagePaths = new ArrayList<>();
    private int maxNumber;
    // 为 true 时第一格是拍照
    private boolean showCamera;
    private File cameraFile;
    private int cellSize;
    private BaseAdapter adapter;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_selector);

        Intent intent = getIntent();
        maxNumber = intent.getIntExtra("selector_max_image_number", 1);
        int minSize = intent.getIntExtra("selector_min_image_size", 0);
        showCamera = intent.getBooleanExtra("selector_show_camera", false);
        // 之前选中的图片标记为已选
        SelectionState.selectedPaths.clear();
        ArrayList<String> initial = intent.getStringArrayListExtra("selector_initial_selected_list");
        if (initial != null) SelectionState.selectedPaths.addAll(initial);

        loadImages(minSize);

        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new ImageAdapter();
        GridView grid = (GridView) findViewById(R.id.selector_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        confirmButton = (Button) findViewById(R.id.selector_confirm);
        confirmButton.setOnClickListener(this);
        updateConfirm();
    }

    /**
     * 读取相册图片 小于 minSize 字节的不显示 新的在前
     */
    private void loadImages(int minSize) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.SIZE + " >= ?", new String[]{String.valueOf(minSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            imagePaths.add(cursor.getString(0));
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showCamera && position == 0) {
            takePhoto();
            return;
        }
        String path = (String) adapter.getItem(position);
        if (!SelectionState.isSelected(path) && SelectionState.selectedPaths.size() >= maxNumber) {
            Toast.makeText(this, "最多选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        SelectionState.toggleSelected(path);
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putStringArrayListExtra("selector_results", new ArrayList<>(SelectionState.selectedPaths));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 拍照 照片存到 cameraFile
     */
    private void takePhoto() {
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 拍照完成后返回照片路径 取消时留在本页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            ArrayList<String> results = new ArrayList<>();
            results.add(cameraFile.getAbsolutePath());
            Intent data = new Intent();
            data.putStringArrayListExtra("selector_results", results);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void updateConfirm() {
        int count = SelectionState.selectedPaths.size();
        confirmButton.setText("确定(" + count + "/" + maxNumber + ")");
        confirmButton.setEnabled(count > 0);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return showCamera ? imagePaths.size() + 1 : imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                // 拍照格
                TextView camera = new TextView(ImagesSelectorActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                camera.setGravity(Gravity.CENTER);
                camera.setText("拍照");
                return camera;
            }
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(ImagesSelectorActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int padding = cellSize / 20;
                view.setPadding(padding, padding, padding, padding);
            }
            String path = (String) getItem(position);
            // 选中的图片显示橙色边框
            view.setBackgroundColor(SelectionState.isSelected(path) ? Color.rgb(255, 140, 0) : Color.TRANSPARENT);
            Glide.with(ImagesSelectorActivity.this).load(new File(path)).into(view);
            return view;
        }
    }
}
