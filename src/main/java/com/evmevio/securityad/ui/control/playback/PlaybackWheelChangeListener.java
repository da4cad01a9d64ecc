/*
 * Carries the date and time wheels across their boundaries while the user scrolls the picker. It
 * does anything only while controller.dirty is set; PlaybackWheelScrollListener sets that flag
 * when scrolling starts and clears it when scrolling finishes. When a lower wheel wraps, the next
 * higher wheel moves one step: minute 59→0 advances the hour, hour 23→0 advances the day, day
 * end→1 advances the month, and month 12→1 advances the year. The reverse wraps step back. Each
 * carry also writes the new value into the controller's matching selected field.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.component.wheel.WheelChangeListener;
import com.evmevio.securityad.ui.component.wheel.WheelView;

final class PlaybackWheelChangeListener implements WheelChangeListener
{

    final DateTimePickerController controller;

    PlaybackWheelChangeListener(DateTimePickerController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public final void onWheelChanged(WheelView wheelView, int oldValue, int newValue)
    {
        if(controller.dirty)
        {
            String message = "onWheelChangedListener...oldValue =" + oldValue + ";newValue=" + newValue;
            // leapYear is recomputed from the year now on the wheel at every change. The day jumps
            // on an hour wrap below depend on it.
            controller.leapYear = DateTimePickerController.isLeapYear(((Integer)controller.years.get(controller.yearPicker.getCurrentItem())).intValue());
            // The year wheel has no higher wheel to carry into.
            if(wheelView.equals(controller.yearPicker))
                return;
            if(wheelView.equals(controller.monthPicker))
            {
                // Wheel indexes start at 0, so adding 1 gives the calendar month. The day wheel
                // below is converted the same way.
                int oldMonth = oldValue + 1;
                int newMonth = newValue + 1;
                if(oldMonth == 12 && newMonth == 1)
                {
                    controller.yearPicker.setCurrentItem(1 + controller.yearPicker.getCurrentItem());
                    // The carry stores the year value from the years list, not the wheel index.
                    controller.selectedYear = (Integer)controller.years.get(controller.yearPicker.getCurrentItem());
                    return;
                }
                if(oldMonth == 1 && newMonth == 12)
                {
                    controller.yearPicker.setCurrentItem(-1 + controller.yearPicker.getCurrentItem());
                    controller.selectedYear = (Integer)controller.years.get(controller.yearPicker.getCurrentItem());
                    return;
                }
            } else
            if(wheelView.equals(controller.dayPicker))
            {
                int oldDay = oldValue + 1;
                int newDay = newValue + 1;
                // A move from any of days 28–31 to day 1 is treated as passing the end of the
                // month.
                if((oldDay == 28 || oldDay == 29 || oldDay == 30 || oldDay == 31) && newDay == 1)
                {
                    controller.monthPicker.setCurrentItem(1 + controller.monthPicker.getCurrentItem());
                    // selectedMonth stores the zero-based index, while selectedDay stores the
                    // index plus 1.
                    controller.selectedMonth = controller.monthPicker.getCurrentItem();
                    return;
                }
                if(oldDay == 1 && (newDay == 28 || newDay == 29 || newDay == 30 || newDay == 31))
                {
                    controller.monthPicker.setCurrentItem(-1 + controller.monthPicker.getCurrentItem());
                    controller.selectedMonth = controller.monthPicker.getCurrentItem();
                    return;
                }
            } else
            if(wheelView.equals(controller.hourPicker))
            {
                if(oldValue == 23 && newValue == 0)
                {
                    // Hour 23→0 on February 28 (day index 27) moves the day wheel by 1 in a leap
                    // year, giving index 28 and day 29. Otherwise it moves by 4, to index 31.
                    if(2 == 1 + controller.monthPicker.getCurrentItem() && 28 == 1 + controller.dayPicker.getCurrentItem())
                    {
                        if(controller.leapYear)
                        {
                            controller.dayPicker.setCurrentItem(1 + controller.dayPicker.getCurrentItem());
                            controller.selectedDay = 1 + controller.dayPicker.getCurrentItem();
                            return;
                        } else
                        {
                            controller.dayPicker.setCurrentItem(4 + controller.dayPicker.getCurrentItem());
                            controller.selectedDay = 1 + controller.dayPicker.getCurrentItem();
                            return;
                        }
                    }
                    // February 29 moves the day wheel forward by 3.
                    if(2 == 1 + controller.monthPicker.getCurrentItem() && 29 == 1 + controller.dayPicker.getCurrentItem())
                    {
                        controller.dayPicker.setCurrentItem(3 + controller.dayPicker.getCurrentItem());
                        controller.selectedDay = 1 + controller.dayPicker.getCurrentItem();
                        return;
                    } else
                    {
                        int month = 1 + controller.monthPicker.getCurrentItem();
                        // Day 30 in April, June, September or November moves by 2; any other day
                        // moves by 1. For example, June 30 is index 29, which becomes index 31.
                        int step = 30 == 1 + controller.dayPicker.getCurrentItem() && (month == 4 || month == 6 || month == 9 || month == 11) ? 2 : 1;
                        controller.dayPicker.setCurrentItem(step + controller.dayPicker.getCurrentItem());
                        controller.selectedDay = 1 + controller.dayPicker.getCurrentItem();
                        return;
                    }
                }
                if(oldValue == 0 && newValue == 23)
                    if(3 == 1 + controller.monthPicker.getCurrentItem() && 1 == 1 + controller.dayPicker.getCurrentItem())
                    {
                        if(controller.leapYear)
                        {
                            controller.dayPicker.setCurrentItem(-3 + controller.dayPicker.getCurrentItem());
                            controller.selectedDay = 1 + controller.dayPicker.getCurrentItem();
                            return;
                        } else
                        {
                            controller.dayPicker.setCurrentItem(-4 + controller.dayPicker.getCurrentItem());
                            controller.selectedDay = 1 + controller.dayPicker.getCurrentItem();
                            return;
                        }
                    } else
                    {
                        int month = 1 + controller.monthPicker.getCurrentItem();
                        // Day 1 of May, July, October or December, each of which follows a 30-day
                        // month, moves back by 2; any other day moves back by 1.
                        int step = 1 == 1 + controller.dayPicker.getCurrentItem() && (month == 5 || month == 7 || month == 10 || month == 12) ? 2 : 1;
                        controller.dayPicker.setCurrentItem(-step + controller.dayPicker.getCurrentItem());
                        controller.selectedDay = 1 + controller.dayPicker.getCurrentItem();
                        return;
                    }
            } else
            if(wheelView.equals(controller.minutePicker))
            {
                if(oldValue == 59 && newValue == 0)
                {
                    // selectedHour stores the wheel index directly, since hours run from 0 to 23.
                    controller.hourPicker.setCurrentItem(1 + controller.hourPicker.getCurrentItem());
                    controller.selectedHour = controller.hourPicker.getCurrentItem();
                    return;
                }
                if(oldValue == 0 && newValue == 59)
                {
                    controller.hourPicker.setCurrentItem(-1 + controller.hourPicker.getCurrentItem());
                    controller.selectedHour = controller.hourPicker.getCurrentItem();
                    return;
                }
            }
        }
    }
}
