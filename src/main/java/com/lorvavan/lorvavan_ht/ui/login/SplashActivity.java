/*
 * Shows the splash layout for one second, then opens MainActivity if a complete saved login
 * exists, or LoginPwdActivity if not. A saved language is applied first, but only on one Android
 * version.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.utils.LanguageUtils;
import com.vondear.rxtool.RxSPTool;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.splash_activity, null);
        String language = RxSPTool.getString(this, BaseApplication.LANGUAGE);
        // The saved language is applied only when one was stored and the device runs exactly API
        // level 24 (Android N); all other levels skip this.
        if (!language.equals("") && Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            LanguageUtils.languageVERSION_N(this, language);
        }
        // Going from 1.0 to 1.0 alpha means the view never fades; the animation just acts as a
        // one-second timer whose end triggers routing.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // AppTheme is set here, before the next activity starts.
                setTheme(R.style.AppTheme);
                // All four must hold: a non-empty token, hasLogin true, a non-empty account id and
                // a non-empty phone; if any one fails, the user goes to password login.
                if (!UserConfig.getToken(SplashActivity.this).isEmpty() && UserConfig.hasLogin(SplashActivity.this)
                        && !UserConfig.getAccountId(SplashActivity.this).isEmpty()
                        && !UserConfig.getPhone(SplashActivity.this).isEmpty()) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish() in both branches keeps the splash screen out of the back stack.
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginPwdActivity.class));
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation is attached before setContentView and starts once the view is drawn.
        view.setAnimation(alphaAnimation);
        setContentView(view);
    }
}
