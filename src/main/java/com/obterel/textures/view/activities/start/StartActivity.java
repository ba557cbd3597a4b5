/*
 * Splash screen: it plays a looping GIF and a percentage counting from 0 to 100 while
 * StartPresenter checks or downloads data. The presenter then calls navigateToMain, which keeps
 * the splash up for at least 3.2 seconds before opening MainActivity. On failure, showError swaps
 * the loading views for a message and a retry button; retry restores them and asks the presenter
 * to refresh. The Handler created in prepare carries the delayed navigation and is emptied in
 * onDestroy.
 */
package com.obterel.textures.view.activities.start;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obterel.textures.R;
import com.obterel.textures.view.activities.main.MainActivity;

import w2.StartPresenterContract;
import w2.StartView;

import x2.BaseActivity;

public class StartActivity extends BaseActivity<StartPresenterContract> implements StartView {

    /**
     * Main-looper handler. It must exist before the presenter can call navigateToMain, which is
     * why prepare creates it before starting the presenter.
     */
    Handler handler;

    TextView percentText;
    TextView startingText;
    TextView noConnectionText;
    Button tryButton;
    ImageView gifView;

    @Override
    public void animateProgress() {
        // The count depends only on elapsed time, not on real download progress, and runs for the
        // same 3200 ms as the minimum splash time.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(3200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                percentText.setText(animation.getAnimatedValue() + "%");
            }
        });
        animator.start();
    }

    @Override
    public void navigateToMain(long millis) {
        final Intent intent = new Intent(StartActivity.this, MainActivity.class);
        // Keep the splash screen visible for at least 3.2 seconds
        if (millis < 3200L) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    finish();
                }
            }, 3200L - millis);
        } else {
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void initViews() {
        startingText = findViewById(R.id.textViewStarting);
        percentText = findViewById(R.id.textViewPer);
        gifView = findViewById(R.id.imageViewGif);
        tryButton = findViewById(R.id.buttonTry);
        noConnectionText = findViewById(R.id.textViewNoConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending callback, so a delayed navigation cannot start
        // MainActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void prepare() {
        handler = new Handler(getMainLooper());
        presenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void showError() {
        startingText.setVisibility(View.INVISIBLE);
        tryButton.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.INVISIBLE);
        noConnectionText.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setListeners() {
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses each visibility change made by showError before retrying.
                startingText.setVisibility(View.VISIBLE);
                tryButton.setVisibility(View.INVISIBLE);
                gifView.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                noConnectionText.setVisibility(View.INVISIBLE);
                presenter.refresh();
            }
        });
    }

    @Override
    public void setupViews() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "font/minecrafter.ttf");
        percentText.setTypeface(typeFace);
        startingText.setTypeface(typeFace);
        tryButton.setTypeface(typeFace);
        noConnectionText.setTypeface(typeFace);
        // Glide plays the loading drawable as an animated GIF.
        Glide.with(this).asGif().load(R.drawable.loading).into(gifView);
    }

    @Override
    public StartPresenterContract createPresenter() {
        return new StartPresenter(this, getAppContainer());
    }
}
