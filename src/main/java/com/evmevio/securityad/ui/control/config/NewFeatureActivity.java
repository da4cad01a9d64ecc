/*
 * Shows a swipeable guide of four pages. The activity hides the window title and reads whether it
 * was opened from the loading screen. It connects a ViewPager to an adapter built with this
 * activity and the support fragment manager, and sets up a four-item page indicator and a
 * page-change listener that receives this activity. Each page is a GuideFragment that reads its
 * index from its arguments and picks its texts and image. The last page shows a skip button, whose
 * listener the activity stores in a static field during onCreate. The activity registers with
 * ActivityTracker on create and unregisters on destroy.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.ui.component.PageIndicatorsView;

public class NewFeatureActivity extends FragmentActivity {
	private ViewPager pager;
	private NewFeaturePagerAdapter pagerAdapter;
	PageIndicatorsView pageIndicator;
	static public class GuideFragment extends android.support.v4.app.Fragment {

		private int pageIndex;

		/**
		 * The index travels in the arguments bundle rather than a constructor parameter, so a
		 * fragment the framework recreates still knows its page.
		 */
		static public GuideFragment newInstance(final int _position) {
			final GuideFragment fragment = new GuideFragment();
			final Bundle args = new Bundle();
			args.putInt("INDEX", _position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(final Bundle _savedInstanceState) {
			super.onCreate(_savedInstanceState);
			// Missing arguments fall back to page 0.
			this.pageIndex = this.getArguments() != null ?
					this.getArguments().getInt("INDEX") : 0;
		}

		@Override
		public View onCreateView(final LayoutInflater _inflater,
								 final ViewGroup _container,
								 final Bundle _savedInstanceState) {
			final View view = _inflater.inflate(R.layout.new_feature_page_content_layout,
					_container, false);

			final TextView mainTextView = (TextView) view.findViewById(R.id.newfeature_main_textview);
			final TextView subTextView = (TextView) view.findViewById(R.id.newfeature_sub_textview);
			final ImageView imageView = (ImageView) view.findViewById(R.id.newfeature_center_imageview);
			final Button skipButton = (Button)view.findViewById(R.id.newfeature_skip_button);

			// Only index 3, the last of the four pages, shows the skip button. The listener is
			// read from the static field when the view is built, so it is whichever one the latest
			// NewFeatureActivity stored.
			if(3 != this.pageIndex)
			{
				skipButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				skipButton.setVisibility(View.VISIBLE);
				skipButton.setOnClickListener(NewFeatureActivity.skipClickListener);
			}

			switch(this.pageIndex)
			{
				case 0:
				{
					mainTextView.setText(R.string.kIntroduction2MaxLiveCameraCount);
					subTextView.setText(R.string.kIntroduction2AllUnderControl);
					imageView.setImageResource(R.drawable.guide_picture_2);
					break;
				}

				case 1:
				{
					mainTextView.setText(R.string.kIntroduction3Landscape);
					subTextView.setText(R.string.kIntroduction3LandscapeBetter);
					imageView.setImageResource(R.drawable.guide_picture_3);
					break;
				}

				case 2:
				{
					mainTextView.setText(R.string.kIntroduction4SupportScanAdd);
					subTextView.setText(R.string.kIntroduction4ScanAndAdd);
					imageView.setImageResource(R.drawable.guide_picture_4);
					break;
				}

				case 3:
				{
					mainTextView.setText(R.string.kIntroduction6Cloud);
					subTextView.setText(R.string.kIntroduction6NewStart);
					imageView.setImageResource(R.drawable.guide_picture_6);
					break;
				}

				// Any index outside 0 to 3 keeps the layout's own texts and image.
				default:
				{

				}
			}

			return view;
		}

	}

	/**
	 * Static so the static nested GuideFragment, which holds no activity reference, can reach it;
	 * each onCreate replaces the previous value.
	 */
	static View.OnClickListener skipClickListener;

	boolean isFromLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.new_feature_activity);

		Intent intentTemp = this.getIntent();
		// Stays false when there is no intent or the extra is absent.
		if (null != intentTemp)
		{
			this.isFromLoading = intentTemp.getBooleanExtra("IS_FROM_LOADING_ACTIVITY",
					false);
		}

		this.pagerAdapter = new NewFeaturePagerAdapter(this,
				this.getSupportFragmentManager());
		this.pager = (ViewPager)this.findViewById(R.id.pager);
		this.pager.setAdapter(this.pagerAdapter);

		this.pageIndicator = (PageIndicatorsView)this.findViewById(R.id.page_indicator);
		// Four items, matching pages 0 to 3 that GuideFragment fills.
		this.pageIndicator.setItemCount(4);
		this.pager.setOnPageChangeListener(new NewFeaturePageChangeListener(this));

		NewFeatureActivity.skipClickListener = new NewFeatureEnterClickListener(this);

		ActivityTracker.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.getInstance().removeActivity(this);
	}
}
