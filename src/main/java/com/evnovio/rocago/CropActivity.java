/*
 * Lets the user crop an image file, named by the "filePath" extra, under an oval guide locked to a
 * 1:1 ratio, and returns the crop as a PNG in the cache folder. onCreate decodes the whole file
 * into a bitmap and shows it in the cropper. The app bar's right button then calls
 * onRightButtonClick, which writes a 320×320 crop and finishes with RESULT_OK and the saved path
 * under the same "filePath" key. The decoded bitmap is shared state: saving is refused while it is
 * null, and onDestroy recycles it.
 */
package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovio.rocago.fragment.AppBarFragment;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends AppCompatActivity implements AppBarFragment.RightButtonClickListener {
    private AppBarFragment appBarFragment;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    private Bitmap bitmap;
    private ProgressDialog cropDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        appBarFragment = (AppBarFragment) getSupportFragmentManager().findFragmentById(R.id.appbar);
        appBarFragment.setRightButton(R.drawable.ic_done, this);
        // The caller must supply "filePath"; a null extra makes the File constructor throw.
        String filePath = getIntent().getStringExtra("filePath");
        File imageFile = new File(filePath);
        // A missing file leaves bitmap and cropDialog null, and the activity stays open with an
        // empty cropper.
        if (!imageFile.exists()) {
            ToastUtil.show("无法读取该文件");
        } else {
            cropImageView.setCropShape(CropImageView.CropShape.OVAL);
            cropImageView.setAspectRatio(1, 1);
            // decodeFile returns null for data it cannot decode, so saving is refused then too.
            bitmap = BitmapFactory.decodeFile(filePath);
            cropImageView.setImageBitmap(bitmap);

            cropDialog = ProgressDialogMaker.make(this, false);
            cropDialog.setMessage("正在裁剪");
        }
    }

    @Override
    public void onRightButtonClick() {
        File croppedImageFile = null;
        try {
            // The name is the current time in milliseconds, so earlier crops in the cache folder
            // are not overwritten.
            croppedImageFile = new File(FileUtil.getCacheFolder(),
                    System.currentTimeMillis() + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when getCacheFolder threw, and no image when the file was missing; nothing is
        // written and the activity stays open.
        if (croppedImageFile == null || bitmap == null) {
            ToastUtil.show("无法保存裁剪图片");
        } else {
            // RESIZE_EXACT scales the selection to exactly 320×320, whatever its size on screen.
            Bitmap croppedBitmap = cropImageView.getCroppedImage(320, 320, CropImageView.RequestSizeOptions.RESIZE_EXACT);
            try (FileOutputStream out = new FileOutputStream(croppedImageFile)) {
                // PNG is lossless, so Android ignores the quality value of 80.
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show("无法保存裁剪图片");
                // On a write failure this returns before recycling and finishing, so the user can
                // try again.
                return;
            }
            // Recycled only after try-with-resources has closed the stream.
            croppedBitmap.recycle();
            setResult(RESULT_OK, new Intent().putExtra("filePath", croppedImageFile.getAbsolutePath()));
            finish();
        }
    }

    /**
     * Release resources as soon as possible.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards both the missing-file case and a bitmap that was already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }
}
