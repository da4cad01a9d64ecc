/*
 * Built once with the main screen's views, it makes every mode's fragment and wires each visible
 * menu item to itself. A tap on an item goes through selectMenuItem to showFragment, which swaps
 * fragments in a single transaction and records the mode in selectedIndex and previousIndex. A tap
 * on the menu button opens or closes the sliding pane, and the pane reports back through onOpen
 * and onClose, which pass the state to the fragment on screen. Nothing is shown until showFragment
 * is first called; the constructor only prepares the fragments.
 */
package com.evmevio.securityad.ui.control.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.MyFrameLayout;
import com.evmevio.securityad.ui.component.SlidingPaneLayout;
import com.evmevio.securityad.ui.component.StateListener;
import com.evmevio.securityad.ui.control.alarm.AlarmFragment;
import com.evmevio.securityad.ui.control.config.LocalConfigFragment;
import com.evmevio.securityad.ui.control.devices.LocalDeviceListFragment;
import com.evmevio.securityad.ui.control.ezviz.EZVIZFragment;
import com.evmevio.securityad.ui.control.images.PictureVideoFragment;
import com.evmevio.securityad.ui.control.liveview.LiveViewFragment;
import com.evmevio.securityad.ui.control.playback.PlaybackFragment;

/**
 * The main screen's menu: the left panel of activity_main's sliding pane lists one item per mode
 * (BaseFragment.MODE_*), and selecting an item shows that mode's fragment in the pane. The
 * fragments are made once here; a fragment that is left is detached, so its view is made again
 * when it comes back.
 */
public final class RootMenuController implements MenuCallback, StateListener, View.OnClickListener
{
	/**
	 * Dim layer over the whole main screen, shown by screens opened on top of it.
	 */
	public static View maskLayout;

	/** The menu panel. */
	FrameLayout wrapLayout;
	/** The sliding pane that holds the fragments. */
	MyFrameLayout contentLayout;
	/** The menu button frame laid over the left of the fragments' title bars. */
	FrameLayout titleLayout;
	/** The bar under the fragments. */
	FrameLayout toolbarLayout;

	/** Set before a switch to live view that must play the newly chosen channels. */
	boolean isSwitching = false;
	/**
	 * The mode shown before the last successful showFragment; for example LIVE_VIEW and then
	 * PLAYBACK leaves previousIndex at MODE_LIVE_VIEW and selectedIndex at MODE_PLAYBACK, and
	 * showing the same mode twice makes the two equal.
	 */
	int previousIndex = BaseFragment.MODE_NONE;
	/**
	 * -1 means nothing has been shown yet; it changes only when showFragment gets a mode that has
	 * a fragment.
	 */
	int selectedIndex = -1;

	/** One fragment per mode, indexed by mode; a disabled feature has none. */
	final BaseFragment[] fragments = new BaseFragment[BaseFragment.modeCounter];
	/**
	 * The item view for each mode, null where the mode has none; onClick finds a tapped item's
	 * mode by its position here.
	 */
	private final View[] menuItems = new View[BaseFragment.modeCounter];

	private final RootActivity activity;
	private final FragmentManager fragmentManager;
	private final SlidingPaneLayout slidingPane;
	/**
	 * The fragment last handed to a transaction, or null before the first show; it is set as soon
	 * as the commit is queued, so a quick second call compares against the new fragment.
	 */
	private BaseFragment currentFragment;

	/**
	 * Each mode given to addItem must be below BaseFragment.modeCounter, or storing into the
	 * arrays throws.
	 */
	public RootMenuController(ActivityViewFinder viewFinder)
	{
		activity = viewFinder.activity;
		fragmentManager = activity.getSupportFragmentManager();

		// Static, so every new controller replaces the view that other screens see.
		maskLayout = viewFinder.findViewById(R.id.main_mask_layout);
		wrapLayout = (FrameLayout) viewFinder.findViewById(R.id.main_menu_layout);
		contentLayout = (MyFrameLayout) viewFinder.findViewById(R.id.main_content_layout);
		titleLayout = (FrameLayout) viewFinder.findViewById(R.id.main_title_layout);
		toolbarLayout = (FrameLayout) viewFinder.findViewById(R.id.main_toolbar_layout);
		slidingPane = (SlidingPaneLayout) viewFinder.findViewById(R.id.main_sliding_pane);
		// Registers for the pane's open and close events, which reach onOpen and onClose.
		slidingPane.setStateListener(this);
		viewFinder.findViewById(R.id.main_menu_button).setOnClickListener(this);

		// A fragment is made even for a mode that turns out negative; addItem then drops it, so it
		// never joins the manager.
		addItem(viewFinder, BaseFragment.MODE_LIVE_VIEW, R.id.menu_item_liveview, new LiveViewFragment());
		addItem(viewFinder, BaseFragment.MODE_PLAYBACK, R.id.menu_item_playback, new PlaybackFragment());
		addItem(viewFinder, BaseFragment.MODE_CLOUD, R.id.menu_item_cloud, new EZVIZFragment());
		addItem(viewFinder, BaseFragment.MODE_LOCAL, R.id.menu_item_images, new PictureVideoFragment());
		addItem(viewFinder, BaseFragment.MODE_DEVICE, R.id.menu_item_devices, new LocalDeviceListFragment());
		addItem(viewFinder, BaseFragment.MODE_ALARM, R.id.menu_item_alarm, new AlarmFragment());
		addItem(viewFinder, BaseFragment.MODE_NONE, R.id.menu_item_config, new LocalConfigFragment());
	}

	/**
	 * A mode of -1 (feature turned off) gets no fragment and its menu item is hidden.
	 */
	private void addItem(ActivityViewFinder viewFinder, int mode, int itemId, BaseFragment fragment)
	{
		View item = viewFinder.findViewById(itemId);
		// A negative mode only hides its item: it gets no listener, so it cannot be tapped, and no
		// fragment is kept for it.
		if(mode < 0)
		{
			item.setVisibility(View.GONE);
			return;
		}
		// The fragment learns its own mode and gets this controller as its callback before it can
		// be shown.
		fragment.tabIndex = mode;
		fragment.setCallback(this);
		fragments[mode] = fragment;
		menuItems[mode] = item;
		item.setOnClickListener(this);
	}

	/**
	 * Shows the mode's fragment and closes the menu.
	 */
	public final void selectMenuItem(int mode)
	{
		showFragment(mode);
		slidingPane.closePane();
	}

	public final void updateMenuSelection(int mode)
	{
		// Exactly the item of the given mode ends up selected; a mode with no item, such as -1,
		// clears every item.
		for(int i = 0; i < menuItems.length; i++)
		{
			if(menuItems[i] != null)
			{
				menuItems[i].setSelected(i == mode);
			}
		}
	}

	/**
	 * Switches the pane to the mode's fragment; selecting the fragment already shown has it load
	 * its content again.
	 */
	public final void showFragment(int mode)
	{
		// Rejected modes change nothing: the indexes, the item selection and the fragment on
		// screen stay as they were.
		if(mode < 0 || mode >= fragments.length || fragments[mode] == null)
		{
			return;
		}
		BaseFragment fragment = fragments[mode];
		previousIndex = selectedIndex;
		selectedIndex = mode;
		updateMenuSelection(mode);

		// Choosing the mode already shown makes no transaction; the fragment only reloads its
		// content.
		if(fragment == currentFragment)
		{
			// A live view already on screen replays its page with the new channels on its next
			// start; one that comes back does so anyway, as its view is made again.
			if(isSwitching && fragment instanceof LiveViewFragment)
			{
				((LiveViewFragment) fragment).setPendingRestart();
			}
			// Cleared on every path past the check, so the flag applies to one showFragment call
			// only.
			isSwitching = false;
			fragment.loadContent();
			return;
		}
		// A live view that comes back has its view made again on attach, so no pending restart is
		// needed here.
		isSwitching = false;

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Detaching destroys the old fragment's view but keeps the fragment in the manager, which
		// is why isDetached is true when it returns and attach is used instead of add.
		if(currentFragment != null)
		{
			transaction.detach(currentFragment);
		}
		if(fragment.isDetached())
		{
			transaction.attach(fragment);
		}
		else
		{
			// The first time a fragment is shown it is added to the container; from then on it is
			// only attached and detached.
			transaction.add(R.id.main_fragment_container, fragment);
		}
		// The commit is carried out later on the main thread, not during this call.
		transaction.commit();
		currentFragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		// The menu button toggles the pane; its click never selects a mode.
		if(view.getId() == R.id.main_menu_button)
		{
			if(slidingPane.isOpen())
			{
				slidingPane.closePane();
			}
			else
			{
				slidingPane.openPane();
			}
			return;
		}
		// Compares views by identity, so a click from any other view finds no match and does
		// nothing.
		for(int mode = 0; mode < menuItems.length; mode++)
		{
			if(menuItems[mode] == view)
			{
				selectMenuItem(mode);
				return;
			}
		}
	}

	/**
	 * While the menu is open the screen stays in portrait.
	 */
	@Override
	public final void onOpen()
	{
		// Skips a fragment that has no activity, such as one whose add has not been carried out
		// yet.
		if(currentFragment != null && currentFragment.getActivity() != null)
		{
			currentFragment.setPanelEnabled(true);
		}
	}

	@Override
	public final void onClose()
	{
		// The same check as onOpen; false unlocks the orientation again once the menu is closed.
		if(currentFragment != null && currentFragment.getActivity() != null)
		{
			currentFragment.setPanelEnabled(false);
		}
	}
}
