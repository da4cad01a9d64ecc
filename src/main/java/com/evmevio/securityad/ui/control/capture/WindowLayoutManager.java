/*
 * Arranges play windows in a square grid spread over one or more screens and handles selecting,
 * dragging, swapping and drag-to-delete. A window's serial fixes its place: serial divided by
 * gridSize squared is the screen, and the remainder gives row and column. layoutWindows sizes
 * every window from the shared display info. beginDrag records a target and a source and arms
 * deletion, and swapWindows then exchanges their places, serials and list slots and saves the new
 * order to a channel cache. Callers must set gridSize and windowGroup before layout, because
 * gridSize starts at zero and layoutWindows divides by it.
 */
package com.evmevio.securityad.ui.control.capture;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.ui.component.CustomSurfaceView;
import com.evmevio.securityad.ui.component.PlayItemContainer;
import com.evmevio.securityad.ui.component.WindowGroup;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;

import java.util.ArrayList;
import java.util.Iterator;

public class WindowLayoutManager
{

    /**
     * persist decides where swaps are saved: with true, non-playback swaps update the memory
     * channel cache; otherwise the playback cache is used.
     */
    public WindowLayoutManager(boolean persist)
    {
        windowLocation = new int[2];
        gridSize = 0;
        windows = new ArrayList();
        deleteArmed = false;
        persistOrder = true;
        persistOrder = persist;
    }

    /**
     * Matches the container by identity and returns that window's serial, or -1 if no tracked
     * window owns it. A tracked window with a negative serial also reads as absent to
     * layoutWindows.
     */
    private int findSerial(PlayItemContainer container)
    {
        Iterator iterator = windows.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            PlayItem playitem = (PlayItem)iterator.next();
            if (playitem.container == container)
                return playitem.container.getWindowSerial();
        } while (true);
        return -1;
    }

    /**
     * Shows or hides each item, computes window and frame sizes, places visible windows by serial,
     * resizes the child views, and returns the number of screens.
     */
    public final int layoutWindows(WindowGroup windowgroup, ArrayList items)
    {
        int childIndex = 0;
        ArrayList visibleItems = new ArrayList();
        Iterator iterator = items.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            PlayItem playitem = (PlayItem)iterator.next();
            // A negative serial hides the window: GONE on the container, INVISIBLE on its surface,
            // and empty info text.
            if (playitem.container.getWindowSerial() < 0)
            {
                playitem.container.setVisibility(8);
                playitem.container.getSurfaceView().setVisibility(4);
                playitem.container.getWindowInfoText().setText("");
            } else
            {
                playitem.container.setVisibility(0);
                visibleItems.add(playitem);
                // A visible window with no channel and IDLE status still gets empty text and a
                // hidden surface.
                if (!playitem.container.isHavePlayingChannel() && playitem.getStatus() == PlayState.IDLE)
                {
                    playitem.container.getWindowInfoText().setText("");
                    playitem.container.getSurfaceView().setVisibility(4);
                }
            }
        } while (true);
        // This is a ceiling division. With gridSize 2, five visible windows give 5/4 = 1, plus 1
        // for the remainder, so 2 screens.
        int screenCount = visibleItems.size() / (gridSize * gridSize);
        if (visibleItems.size() % (gridSize * gridSize) != 0)
            screenCount++;
        boolean landscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
        int screenWidth = CustomApplication.getInstance().getDisplayInfo().screenWidth;
        int margin = CustomApplication.getInstance().getDisplayInfo().margin;
        int gap = CustomApplication.getInstance().getDisplayInfo().gap;
        // Splits the width evenly and adds a pixel only when the remainder is at least 2. With
        // gridSize 3, width 1082 gives remainder 2 and 360, then 2+2 > 3, so 361. Width 1081 with
        // gridSize 2 gives 540, and 1+1 > 2 is false, so it stays 540.
        int widthRemainder = screenWidth % gridSize;
        int windowWidth = (screenWidth - widthRemainder) / gridSize;
        if (widthRemainder + (gridSize - 1) > gridSize)
            windowWidth++;
        int windowHeight;
        int frameHeight;
        int frameWidth;
        if (!landscape)
        {
            // In portrait the grid height is 0.923 of the screen width. Width 1080 gives 996
            // (996.84 truncated), so gridSize 2 gives 498 per row, with no extra pixel because 0+1
            // >= 2 is false.
            int availableHeight = (int)((float)screenWidth * 0.923F);
            windowHeight = availableHeight / gridSize;
            // The condition holds whenever the remainder is at least 1, so the row height rounds
            // up.
            if (availableHeight % gridSize + (gridSize - 1) >= gridSize)
                windowHeight++;
            // The inner frame loses a margin on each side in both directions, plus the gap and 4
            // more pixels in height.
            frameHeight = windowHeight - margin * 2 - gap - 4;
            frameWidth = windowWidth - margin * 2;
        } else
        {
            // In landscape the full screen height is shared among the rows, with the same
            // round-up.
            int availableHeight = CustomApplication.getInstance().getDisplayInfo().screenHeight;
            windowHeight = availableHeight / gridSize;
            if (availableHeight % gridSize + (gridSize - 1) >= gridSize)
                windowHeight++;
            frameHeight = windowHeight - margin * 2 - gap - 4;
            frameWidth = windowWidth - margin * 2;
        }
        windowgroup.setLiveWindowWidth(windowWidth);
        windowgroup.setLiveWindowHeight(windowHeight);
        // Storing the size in the shared display info matters because beginDrag derives its delete
        // threshold from windowHeight.
        CustomApplication.getInstance().getDisplayInfo().windowWidth = windowWidth;
        CustomApplication.getInstance().getDisplayInfo().windowHeight = windowHeight;
        int index = 0;
        do
        {
            if (index >= visibleItems.size())
                break;
            PlayItemContainer container = ((PlayItem)visibleItems.get(index)).container;
            int serial = container.getWindowSerial();
            // With gridSize 2, serial 6 is screen 6/4 = 1, row (6%4)/2 = 1 and column (6%4)%2 = 0.
            int screenIndex = serial / (gridSize * gridSize);
            int rowIndex = serial % (gridSize * gridSize) / gridSize;
            int columnIndex = serial % (gridSize * gridSize) % gridSize;
            container.setScreenIndex(screenIndex);
            container.setRowIndex(rowIndex);
            container.setColumnIndex(columnIndex);
            // The rectangle comes from the windowGroup field, not from the group passed in, so
            // that field must already be set.
            container.setCGRect(windowGroup.getWindowRect(screenIndex, columnIndex, rowIndex));
            index++;
        } while (true);
        do
        {
            if (childIndex >= windowgroup.getChildCount())
                break;
            PlayItemContainer child = (PlayItemContainer)windowgroup.getChildAt(childIndex);
            // Only children owned by a tracked window with a non-negative serial are resized.
            // Frame, surface and flash views get the full frame size, while the bottom text gets
            // only the width.
            if (findSerial(child) >= 0)
            {
                child.getWindowLayout().invalidate();
                FrameLayout frame = (FrameLayout)child.findViewById(R.id.window_playwindow_frame);
                LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams)frame.getLayoutParams();
                frameParams.width = frameWidth;
                frameParams.height = frameHeight;
                frame.setLayoutParams(frameParams);
                CustomSurfaceView customsurfaceview = (CustomSurfaceView)child.findViewById(R.id.window_surfaceview);
                LinearLayout.LayoutParams surfaceParams = (LinearLayout.LayoutParams)customsurfaceview.getLayoutParams();
                surfaceParams.width = frameWidth;
                surfaceParams.height = frameHeight;
                customsurfaceview.setLayoutParams(surfaceParams);
                ImageView flashView = (ImageView)child.findViewById(R.id.window_flash_imageview);
                FrameLayout.LayoutParams flashParams = (FrameLayout.LayoutParams)flashView.getLayoutParams();
                flashParams.width = frameWidth;
                flashParams.height = frameHeight;
                flashView.setLayoutParams(flashParams);
                TextView bottomText = (TextView)child.findViewById(R.id.window_bottom_textview);
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)bottomText.getLayoutParams();
                textParams.width = frameWidth;
                bottomText.setLayoutParams(textParams);
            }
            childIndex++;
        } while (true);
        // Publishes the screen count and asks the group to lay out again with the new sizes.
        windowgroup.setScreenCount(screenCount);
        windowgroup.requestLayout();
        return screenCount;
    }

    public final void setDeleteImage(ImageView imageview)
    {
        deleteImage = imageview;
    }

    public final void beginDrag(PlayItemContainer target, PlayItemContainer source)
    {
        dragTarget = target;
        dragSource = source;
        // Nothing beyond recording the pair happens unless the target is the selected window. If
        // no window is selected, getActiveWindow returns null and this dereference throws.
        if (getActiveWindow().container == target)
        {
            deleteArmed = false;
            if (target.isHavePlayingChannel())
            {
                int location[] = new int[2];
                target.getWindowLayout().getLocationOnScreen(location);
                // Dragging far enough above the window group arms deletion
                int threshold = CustomApplication.getInstance().getDisplayInfo().windowHeight / 6;
                if (location[1] < windowLocation[1] - threshold)
                {
                    int color = CustomApplication.getInstance().getApplicationContext().getResources().getColor(R.color.delete_bg_color);
                    Drawable drawable = CustomApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.delete);
                    deleteImage.setBackgroundColor(color);
                    deleteImage.setImageDrawable(drawable);
                    deleteArmed = true;
                } else
                {
                    int color = CustomApplication.getInstance().getApplicationContext().getResources().getColor(R.color.delete_dis_bg_color);
                    Drawable drawable = CustomApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.delete_dis);
                    deleteImage.setBackgroundColor(color);
                    deleteImage.setImageDrawable(drawable);
                }
            }
            // When deletion is armed, every highlight is cleared and dragSource is nulled, so a
            // following swapWindows does not swap. Otherwise only the source window is marked as
            // replaced.
            for (int j = 0; j < windows.size(); j++)
                if (!deleteArmed)
                {
                    if (source == ((PlayItem)windows.get(j)).container)
                        dragSource.getWindowLayout().setViewReplaced(true);
                    else
                        ((PlayItem)windows.get(j)).container.getWindowLayout().setViewReplaced(false);
                } else
                {
                    ((PlayItem)windows.get(j)).container.getWindowLayout().setViewReplaced(false);
                    dragSource = null;
                }

        }
    }

    /**
     * Selects only the window at list index i; an index outside the list clears every selection.
     */
    public final void selectWindow(int i)
    {
        for (int j = 0; j < windows.size(); j++)
        {
            PlayItem playitem = (PlayItem)windows.get(j);
            if (i == j)
                playitem.container.getWindowLayout().setViewSelected(true);
            else
                playitem.container.getWindowLayout().setViewSelected(false);
        }

    }

    /**
     * Swaps only when both drag ends are set, but in every case clears the replace highlights at
     * the end.
     */
    public final void swapWindows(boolean playback)
    {
        if (dragTarget != null && dragSource != null)
        {
            int screenIndex = dragTarget.getScreenIndex();
            int columnIndex = dragTarget.getColumnIndex();
            int rowIndex = dragTarget.getRowIndex();
            // The target's old position is saved above before its fields are overwritten, and the
            // source then takes that saved position.
            dragTarget.setScreenIndex(dragSource.getScreenIndex());
            dragTarget.setColumnIndex(dragSource.getColumnIndex());
            dragTarget.setRowIndex(dragSource.getRowIndex());
            dragTarget.setCGRect(windowGroup.getWindowRect(dragTarget.getScreenIndex(), dragTarget.getColumnIndex(), dragTarget.getRowIndex()));
            dragSource.setScreenIndex(screenIndex);
            dragSource.setColumnIndex(columnIndex);
            dragSource.setRowIndex(rowIndex);
            dragSource.setCGRect(windowGroup.getWindowRect(dragSource.getScreenIndex(), dragSource.getColumnIndex(), dragSource.getRowIndex()));
            // Both indices default to 0, so a container missing from the list is treated as the
            // first window.
            int sourceIndex = 0;
            int targetIndex = 0;
            for (int i = 0; i < windows.size(); i++)
            {
                PlayItem playitem = (PlayItem)windows.get(i);
                if (playitem.container == dragTarget)
                    targetIndex = i;
                if (playitem.container == dragSource)
                    sourceIndex = i;
            }

            PlayItem targetItem = (PlayItem)windows.get(targetIndex);
            // Each item takes the other's list index as its serial, so the serials follow the
            // slots they move into.
            targetItem.container.setWindowSerial(sourceIndex);
            PlayItem sourceItem = (PlayItem)windows.get(sourceIndex);
            sourceItem.container.setWindowSerial(targetIndex);
            // Both items are removed and then re-added lower index first, so each insert lands in
            // its final slot. With target 1 and source 3 in [A,B,C,D], removing B and D leaves
            // [A,C]; adding D at 1 gives [A,D,C], and adding B at 3 gives [A,D,C,B].
            windows.remove(targetItem);
            windows.remove(sourceItem);
            if (targetIndex < sourceIndex)
            {
                windows.add(targetIndex, sourceItem);
                windows.add(sourceIndex, targetItem);
            } else
            {
                windows.add(sourceIndex, targetItem);
                windows.add(targetIndex, sourceItem);
            }
            // In memory mode, channels whose order equals either index swap orders and are saved.
            // Otherwise the playback cache swaps the two serials.
            if (persistOrder && !playback)
            {
                Iterator iterator = MemoryChannelCache.getInstance().getAll().iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    MemoryChannel memorychannel = (MemoryChannel)iterator.next();
                    if (memorychannel.getOrder() == targetIndex)
                    {
                        memorychannel.setOrder(sourceIndex);
                        MemoryChannelCache.getInstance().update(memorychannel);
                    } else
                    if (memorychannel.getOrder() == sourceIndex)
                    {
                        memorychannel.setOrder(targetIndex);
                        MemoryChannelCache.getInstance().update(memorychannel);
                    }
                } while (true);
            } else
            {
                PlaybackChannelCache.getInstance().swapWindowSerial(targetIndex, sourceIndex);
            }
            windowGroup.requestLayout();
        }
        // Runs even when no swap happened, so ending any drag removes the replace highlights.
        for (int j = 0; j < windows.size(); j++)
        {
            PlayItem item = (PlayItem)windows.get(j);
            item.container.getWindowLayout().setViewReplaced(false);
        }

    }

    public ArrayList getWindows()
    {
        return windows;
    }

    /**
     * Returns the first window whose layout is marked selected, or null when none is.
     */
    public final PlayItem getActiveWindow()
    {
        Iterator iterator = windows.iterator();
        PlayItem playitem;
        do
        {
            if (!iterator.hasNext())
                break;
            playitem = (PlayItem)iterator.next();
            if (playitem.container.getWindowLayout().isViewSelected())
                return playitem;
        } while (true);
        return null;
    }

    public final void updateLocation()
    {
        // Must be called before beginDrag so the delete threshold compares against the group's
        // current screen position; until then the location is {0,0}.
        windowGroup.getLocationOnScreen(windowLocation);
    }

    public final boolean isAnyPlaying()
    {
        Iterator iterator = windows.iterator();
        PlayItem playitem;
        do
        {
            if (!iterator.hasNext())
                break;
            playitem = (PlayItem)iterator.next();
            // True as soon as one window reports PLAYING.
            if (playitem.getStatus() == PlayState.PLAYING)
                return true;
        } while (true);
        return false;
    }

    public final int getActiveIndex()
    {
        // Falls back to 0 when no window is selected, which looks the same as the first window
        // being selected.
        for (int i = 0; i < windows.size(); i++)
            if (getActiveWindow() == windows.get(i))
                return i;

        return 0;
    }

    public final WindowGroup getWindowGroup()
    {
        return windowGroup;
    }

    public final int getGridSize()
    {
        return gridSize;
    }

    public WindowGroup windowGroup;
    private PlayItemContainer dragSource;
    private PlayItemContainer dragTarget;
    public ImageView deleteImage;
    /**
     * Set by beginDrag when the dragged window is above the threshold. It stays set until a later
     * beginDrag on the selected window clears it.
     */
    public boolean deleteArmed;
    private int windowLocation[];
    /**
     * Windows per row and per column. It is zero until a caller sets it, and layoutWindows divides
     * by it.
     */
    public int gridSize;
    /**
     * Tracked windows in slot order; swapWindows derives the new serials from positions in this
     * list.
     */
    public final ArrayList windows;
    private boolean persistOrder;
}
