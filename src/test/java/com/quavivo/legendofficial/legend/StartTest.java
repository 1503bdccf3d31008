package com.quavivo.legendofficial.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherPlaysTheLogosThenOpensSignIn() {
		assertNotNull(RequestManager.getRequestQueue());
		assertNotNull(ImageCacheManager.getInstance().getImageLoader());
		assertTrue(GalleryFragment.mSubFolderPath.endsWith("/Legend"));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.quavivo.legendofficial.legend", LogosActivity.class.getName());
		LogosActivity logos = Robolectric.buildActivity(LogosActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(logos).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logos.isFinishing());
		SignInActivity signin = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
		assertNotNull(signin.findViewById(R.id.sign_in_button));
	}
}
