/*
 * Finishes each scroll of the date-time picker wheels. It marks the picker dirty when scrolling
 * starts. When a wheel stops, it clamps the day to the selected month's length, copies the wheel
 * positions into the controller's selected fields, and stores them as the start or end time in
 * CalendarRange, then refreshes the activity's time labels. Clearing dirty at the end turns off
 * PlaybackWheelChangeListener's carrying until the next scroll. Indexes start at 0: month index 1
 * is February and day index 28 is the 29th.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.component.wheel.WheelScrollListener;
import com.evmevio.securityad.ui.component.wheel.WheelView;
import com.evmevio.securityad.ui.control.util.CalendarRange;

final class PlaybackWheelScrollListener implements WheelScrollListener
{
    final DateTimePickerController controller;

    PlaybackWheelScrollListener(DateTimePickerController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public final void onScrollingStarted()
    {
        // Turns on the carry logic in PlaybackWheelChangeListener for the length of this scroll.
        controller.dirty = true;
    }

    @Override
    public final void onScrollingFinished(WheelView wheelView)
    {
        // Recomputed before the checks below, so that February's limit follows the year now on the
        // wheel.
        controller.leapYear = DateTimePickerController.isLeapYear(((Integer)controller.years.get(controller.yearPicker.getCurrentItem())).intValue());
        if(wheelView.equals(controller.yearPicker))
        {
            // Moving the year to a non-leap year while February 29 is shown (month 1, day 28)
            // pulls the day back to index 27, the 28th.
            if(1 == controller.monthPicker.getCurrentItem() && 28 == controller.dayPicker.getCurrentItem() && !controller.leapYear)
            {
                controller.dayPicker.setCurrentItem(27, true);
                controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
            }
            // The year is read from the years list at the wheel's index.
            controller.selectedYear = (Integer)controller.years.get(controller.yearPicker.getCurrentItem());
        } else
        if(wheelView.equals(controller.monthPicker))
        {
            // keep the day within the length of the selected month
            switch(controller.monthPicker.getCurrentItem())
            {
            // For February, a day index of 30 or 29 (the 31st or 30th) moves to index 28 in a leap
            // year and to 27 otherwise. Index 28 is kept only in a leap year.
            case 1:
                if(30 == controller.dayPicker.getCurrentItem())
                {
                    if(controller.leapYear)
                    {
                        controller.dayPicker.setCurrentItem(28, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                    } else
                    {
                        controller.dayPicker.setCurrentItem(27, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 3 + 1;
                    }
                } else
                if(29 == controller.dayPicker.getCurrentItem())
                {
                    if(controller.leapYear)
                    {
                        controller.dayPicker.setCurrentItem(28, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                    } else
                    {
                        controller.dayPicker.setCurrentItem(27, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                    }
                } else
                if(28 == controller.dayPicker.getCurrentItem())
                {
                    if(controller.leapYear)
                    {
                        controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                    } else
                    {
                        controller.dayPicker.setCurrentItem(27, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                    }
                }
                break;

            // Month indexes 3, 5, 8 and 10 are April, June, September and November. A day index of
            // 30 (the 31st) moves to 29 (the 30th).
            case 3:
            case 5:
            case 8:
            case 10:
                if(30 == controller.dayPicker.getCurrentItem())
                {
                    controller.dayPicker.setCurrentItem(29, true);
                    controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                }
                break;

            // The remaining months have 31 days, so the day is left as it is.
            default:
                break;
            }
            controller.selectedMonth = controller.monthPicker.getCurrentItem();
        } else
        if(wheelView.equals(controller.dayPicker))
        {
            // When the day wheel stops, the same limits are applied from the other side. February
            // depends on the leap year, the four 30-day months cap the day at index 29, and other
            // months keep the day.
            if(30 == controller.dayPicker.getCurrentItem())
            {
                if(1 == controller.monthPicker.getCurrentItem())
                {
                    if(controller.leapYear)
                    {
                        controller.dayPicker.setCurrentItem(28, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                    } else
                    {
                        controller.dayPicker.setCurrentItem(27, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 3 + 1;
                    }
                } else
                if(3 != controller.monthPicker.getCurrentItem() && 5 != controller.monthPicker.getCurrentItem() && 8 != controller.monthPicker.getCurrentItem() && 10 != controller.monthPicker.getCurrentItem())
                {
                    controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                } else
                {
                    controller.dayPicker.setCurrentItem(29, true);
                    controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                }
            } else
            if(29 == controller.dayPicker.getCurrentItem())
            {
                if(1 == controller.monthPicker.getCurrentItem())
                {
                    if(controller.leapYear)
                    {
                        controller.dayPicker.setCurrentItem(28, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                    } else
                    {
                        controller.dayPicker.setCurrentItem(27, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 2 + 1;
                    }
                } else
                {
                    controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                }
            } else
            if(28 == controller.dayPicker.getCurrentItem())
            {
                if(1 == controller.monthPicker.getCurrentItem())
                {
                    if(controller.leapYear)
                    {
                        controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                    } else
                    {
                        controller.dayPicker.setCurrentItem(27, true);
                        controller.selectedDay = controller.dayPicker.getCurrentItem() - 1 + 1;
                    }
                } else
                {
                    controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
                }
            } else
            {
                // Day indexes 0–27 (the 1st to the 28th) are valid in every month, so they are
                // kept.
                controller.selectedDay = controller.dayPicker.getCurrentItem() + 1;
            }
        } else
        if(wheelView.equals(controller.hourPicker))
            controller.selectedHour = controller.hourPicker.getCurrentItem();
        else
        if(wheelView.equals(controller.minutePicker))
            controller.selectedMinute = controller.minutePicker.getCurrentItem();
        // The fields are ordered year, month, day, hour, minute. The month is the zero-based
        // index, and the hour and minute are the wheel indexes.
        int time[] = new int[5];
        time[0] = controller.selectedYear;
        time[1] = controller.selectedMonth;
        time[2] = controller.selectedDay;
        time[3] = controller.selectedHour;
        time[4] = controller.selectedMinute;
        // useStartTime selects which end of the range this picker edits.
        if(controller.useStartTime)
            CalendarRange.setStartTime(time);
        else
            CalendarRange.setEndTime(time);
        controller.activity.updateTimeLabels();
        // Cleared last, so carrying stays off until the next onScrollingStarted.
        controller.dirty = false;
    }
}
