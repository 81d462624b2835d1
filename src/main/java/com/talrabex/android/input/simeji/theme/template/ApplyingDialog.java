/*
 * Full-screen dialog that shows a spinning "applying" image and then the result. On success it
 * shows a preview text field with the keyboard raised; on failure a preview image slides in.
 * showApplying starts the spin and posts ApplyResultRunnable for 5000 ms. showResult cancels that
 * timeout, switches to a finishing frame animation and posts HideViewsRunnable for 1500 ms. All
 * delayed work goes through the one handler field, and anything still pending on it is dropped
 * when the dialog stops.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.collegelife.R;
import com.talrabex.android.input.simeji.theme.components.ShareUtils;
import com.talrabex.android.input.simeji.theme.util.PackageUtils;
import com.talrabex.android.input.simeji.theme.util.ThemeConfig;

public class ApplyingDialog extends Dialog {

    /**
     * Holds the context passed to the most recent showResult call until dismiss clears it.
     */
    Context mContext;
    /**
     * Package-private so HideViewsRunnable can hide it once a result has been shown.
     */
    ImageView applyingImage;
    /**
     * Package-private for the same reason: HideViewsRunnable makes it invisible 1500 ms after a
     * result.
     */
    TextView enableText;
    EditText previewEditText;

    private ImageView previewImg;
    private TextView previewCancel;
    private LinearLayout enableAnimLayout;
    private LinearLayout previewEditLayout;
    private LinearLayout shareLayout;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the dialog
     * must be created on a looper thread, normally the main one.
     */
    Handler handler = new Handler();

    private final Runnable hideViewsRunnable = new HideViewsRunnable(this);

    /**
     * Reports success for the target package if nothing else calls showResult within 5000 ms of
     * showApplying.
     */
    private final Runnable timeoutRunnable = new ApplyResultRunnable(this);

    private final View.OnClickListener clickListener = new ApplyingShareClickListener(this);

    public ApplyingDialog(Context context) {
        super(context, R.style.NoTitlePopupDialog);
        initViews();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the preview text field
        // raised by showResult stays on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void slideInView(View view) {
        view.setVisibility(View.VISIBLE);
        // Starts the view 728 pixels below its final spot and slides it up to place over 400 ms.
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 728, 0);
        translateAnim.setDuration(400);
        view.setAnimation(translateAnim);
        translateAnim.start();
    }

    /**
     * Returns false when the input method manager does not accept the request.
     * PopupVisibilityChecker calls it again until the keyboard shows.
     */
    boolean showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(editText, 0);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root params are dropped and the params
        // given to addContentView apply instead.
        View view = inflater.inflate(R.layout.layout_applying_dialog, null);

        shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
        // The share buttons stay hidden until showResult, and they are shown only when the
        // language is not Japanese.
        shareLayout.setVisibility(View.GONE);
        ShareUtils.bindShareButtons(shareLayout, clickListener);

        previewImg = (ImageView) view.findViewById(R.id.preview_img);
        previewImg.setVisibility(View.GONE);

        enableAnimLayout = (LinearLayout) view.findViewById(R.id.enable_anim_layout);
        enableAnimLayout.setOnClickListener(this.clickListener);

        applyingImage = (ImageView) view.findViewById(R.id.animation);
        enableText = (TextView) view.findViewById(R.id.enable);
        enableText.setVisibility(View.GONE);

        previewEditLayout = (LinearLayout) view.findViewById(R.id.preview_edit_layout);
        previewEditText = (EditText) view.findViewById(R.id.preview_edit_text);

        previewCancel = (TextView) view.findViewById(R.id.preview_cancel);
        // INVISIBLE rather than GONE keeps the preview field's space in the layout while it is
        // hidden.
        previewEditLayout.setVisibility(View.INVISIBLE);

        previewCancel.setOnClickListener(new PreviewCancelClickListener(this));

        addContentView(view, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showApplying() {
        if (previewEditLayout != null) {
            previewEditLayout.setVisibility(View.INVISIBLE);
        }

        if (applyingImage != null) {
            applyingImage.setBackgroundResource(R.drawable.applying);
            Animation applyingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.applying_anim);
            applyingAnim.setInterpolator(new LinearInterpolator());
            applyingImage.startAnimation(applyingAnim);
        }

        if (enableText != null) {
            enableText.setVisibility(View.GONE);
        }

        // Posting twice queues two copies, but the removeCallbacks call in showResult drops every
        // pending copy.
        handler.postDelayed(timeoutRunnable, 5000);
    }


    public void showResult(Context context, boolean isApplied) {
        mContext = context;
        // Cancels the timeout so that a real result is not followed by the automatic success
        // report.
        handler.removeCallbacks(timeoutRunnable);

        if (!ThemeConfig.isJapanese) {
            ShareUtils.showShareButtons(shareLayout, true);
        }

        if (isApplied) {
            if (previewEditLayout != null) {
                previewEditLayout.setVisibility(View.VISIBLE);
            }

            if (previewEditText != null) {
                // Type 2 sets the emoji option and type 1 sets the sticker option with this
                // package's name. Any other type leaves the private IME options as they were.
                int type = PackageUtils.getPackageType(context);
                if (type == 2) {
                    previewEditText.setPrivateImeOptions("simejiglobal_extapk_emoji");
                } else if (type == 1) {
                    previewEditText.setPrivateImeOptions("simejiglobal_extapk_sticker:" + context.getPackageName());
                }
                previewEditText.setText("");
                // Focus must be taken before showSoftInput, since the input method only accepts a
                // show request for a focused view.
                previewEditText.setFocusable(true);
                previewEditText.setFocusableInTouchMode(true);
                previewEditText.requestFocus();

                showKeyboard(previewEditText);

                // The second call's return value alone decides whether a retry is scheduled.
                boolean isVisible = showKeyboard(previewEditText);

                // retry later when the keyboard could not be shown yet
                if (!isVisible) {
                    // Each retry uses a new PopupVisibilityChecker, which calls showKeyboard again
                    // after 500 ms.
                    handler.postDelayed(new PopupVisibilityChecker(this), 500);
                }
            }
        } else if (previewImg != null) {
            slideInView(previewImg);
        }

        if (applyingImage != null) {
            // Stops the spinning view animation before the frame animation replaces the
            // background.
            applyingImage.clearAnimation();
            if (isApplied) {
                applyingImage.setBackgroundResource(R.drawable.applyover_anim_normal);
            } else {
                applyingImage.setBackgroundResource(R.drawable.applyover_anim);
            }
            ((AnimationDrawable) applyingImage.getBackground()).start();
        }
        if (enableText != null) {
            enableText.setVisibility(View.VISIBLE);
        }

        // Only the image and status text are hidden later; the preview field and share buttons
        // stay visible.
        handler.postDelayed(hideViewsRunnable, 1500);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mContext = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback on the handler, including the timeout, the
        // hide task and any keyboard checker.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch that reaches the dialog itself keeps Dialog's default handling,
        // such as cancelling on an outside touch, from running.
        return true;
    }

}
