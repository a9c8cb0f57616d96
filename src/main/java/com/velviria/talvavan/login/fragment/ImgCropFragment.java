/*
 * Crops an avatar image. onViewCreated reads a file path from the "ext_uri" argument, decodes the
 * file and shows it in a CropImageView, with rotate and done buttons wired to onClick. Rotate
 * turns the image by 90 degrees. Done saves the cropped bitmap through ImageUtils and returns the
 * saved path under the same "ext_uri" key with RESULT_OK before finishing the activity.
 */
package com.velviria.talvavan.login.fragment;

import loginapi.ImageUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.view.crop.CropImageView;

import java.io.File;

/**
 * 裁剪用户头像 fragment
 */
public class ImgCropFragment extends BaseLoginFragment implements View.OnClickListener {

    public CropImageView cropImageView;
    public Button rotateButton;
    public Button doneButton;
    public File imageFile;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_crop_frag, container, false);
    }

    public final void finishWithCroppedImage() {
        // Takes the bitmap of the area currently selected in the crop view.
        Bitmap cropped = cropImageView.getCroppedBitmap();
        String downloadedFilePath = ImageUtils.saveBitmap(cropped);
        // If saving yields an empty path, no result is set and the screen stays open.
        if (!TextUtils.isEmpty(downloadedFilePath)) {
            Intent intent = new Intent();
            // The result uses the same "ext_uri" key that the input path arrived under.
            intent.putExtra("ext_uri",downloadedFilePath);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public void setCropTitle() {
        getTitleBar().setTitle(R.string.talvavan_profile_change_img_text);
    }

    @Override
    public void onClick(View view) {
        if (view == rotateButton) {
            // Each tap rotates by another 90 degrees.
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (view == doneButton) {
            finishWithCroppedImage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCropTitle();
        cropImageView =view.findViewById(R.id.talvavan_login_crop_img_iv);
        rotateButton = view.findViewById(R.id.talvavan_login_crop_rotate_btn);
        doneButton = view.findViewById(R.id.talvavan_login_crop_done_btn);
        // Set listeners
        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Configure the crop view
        cropImageView.setInitialFrameScale(1.0f);
        // The frame starts at full scale with a custom 7:5 ratio.
        cropImageView.setCustomRatio(7, 5);


        Bundle bundle = getArguments();
        // Every step is guarded: missing arguments, an empty path, a missing file or a null decode
        // all leave the crop view empty.
        if (bundle != null) {
            String pathArg = bundle.getString("ext_uri");
            if (!TextUtils.isEmpty(pathArg)) {
                imageFile = new File(pathArg);
                if (imageFile.exists()) {
                    Bitmap bitmap = ImageUtils.decodeFile(imageFile);
                    if (bitmap != null) {
                        cropImageView.setImageBitmap(bitmap);
                        // The crop mode is set only once a bitmap has actually been loaded.
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                    }
                }
            }
        }
    }
}
