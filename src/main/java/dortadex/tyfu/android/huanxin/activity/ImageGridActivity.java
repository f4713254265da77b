/*
 * Hosts an ImageGridFragment in the content area; the tag lookup in onCreate adds it only when
 * none exists, so a recreated activity keeps the fragment the FragmentManager restored instead of
 * adding a second one.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {
    private static final String FRAGMENT_TAG = "ImageGridActivity";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), FRAGMENT_TAG);
            ft.commit();
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets FragmentActivity route results to the fragment that started the
		// request.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
