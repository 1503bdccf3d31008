/*
 * Splash screen that starts two logo animations together and, when the second one ends, plays a
 * third. When the third ends it opens SignInActivity and closes itself.
 */
package com.quavivo.legendofficial.legend;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class LogosActivity extends Activity{
	ImageView reelslogo,vaarahilogo,legendlogo;
	Animation legendanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logoslayout);
		reelslogo=(ImageView)findViewById(R.id.reelslogo);
		vaarahilogo=(ImageView)findViewById(R.id.vaaraahilogo);
		legendlogo=(ImageView)findViewById(R.id.legendlogo);
		Animation reelsanim=AnimationUtils.loadAnimation(this, R.anim.reelslogo);
		Animation vaarahianim=AnimationUtils.loadAnimation(this, R.anim.vaarahilogo);
		// Only this animation's end moves the sequence on. The reels animation has no listener, so
		// its length does not gate the next step.
		vaarahianim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				startLegendAnimation();
				
			}
		});
		reelslogo.setAnimation(reelsanim);
		vaarahilogo.setAnimation(vaarahianim);
		
	}
	private void startLegendAnimation()
	{
		// API 11 and later loads one animation resource, and older versions load an alternative
		// one.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
		legendanim=AnimationUtils.loadAnimation(this, R.anim.legendlogo);
		}
		else
		{
			legendanim=AnimationUtils.loadAnimation(this, R.anim.legendlogoanim2);
		}
		legendanim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				legendlogo.setVisibility(View.VISIBLE);
				Intent i=new Intent(LogosActivity.this,SignInActivity.class);
				startActivity(i);
				// Finishing removes the splash from the back stack, so Back from sign-in does not
				// return here.
				finish();
				// Called right after startActivity and finish so the custom enter and exit
				// animations replace the default transition.
				overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		});
		legendlogo.setAnimation(legendanim);
		
	}

}
