/*
 * Holds a fixed set of int styling values for a calendar: colors, sizes, height, width and the Pic
 * values. They are filled through a fluent Builder obtained from creat() and read back through one
 * getter per field. Each Builder owns a single request object that its setters write directly and
 * that build hands out as is.
 */
package com.syvotro.android.calendar;

/**
 * No setters are exposed, so outside code can change values only through a Builder; the implicit
 * public constructor still allows new CalendarsRequest() with every field at 0.
 */
public class CalendarsRequest {
    /**
     * Every field is a plain int with no range check, and any field the Builder never sets stays
     * 0.
     */
    private int bgColor;
    private int titleColor;
    private int titleSize;
    /**
     * Height and width are stored exactly as given; a 0 left by an unset builder call cannot be
     * told apart from an explicit 0.
     */
    private int height;
    private int width;
    private int yearColor;
    private int yearSize;
    private int weekColor;
    private int weekSize;
    private int dayColor;
    private int daySize;
    private int dayBgColor;
    /**
     * The LeftPic and RightPic values, like backPic, addTimePic and minusTimePic, are only stored
     * and returned here; nothing in this class reads them.
     */
    private int yearLeftPic;
    private int monthLeftPic;
    private int yearRightPic;
    private int monthRightPic;
    private int backPic;
    private int addTimePic;
    private int minusTimePic;
    /**
     * The hour and minute pairs follow the same pattern as the year, week and day pairs: one color
     * and one size each.
     */
    private int hourColor;
    private int hourSize;
    private int minuteColor;
    private int minuteSize;
    private int confirmColor;
    private int confirmSize;

    /**
     * Each call returns a new Builder and therefore a separate request object, so two builder
     * chains never share values.
     */
    public static Builder creat() {
        return new Builder();
    }

    /**
     * Getters only read the stored field and never fall back to defaults, so an unset value comes
     * back as 0.
     */
    public int getBgColor() {
        return bgColor;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getYearColor() {
        return yearColor;
    }

    public int getYearSize() {
        return yearSize;
    }

    public int getWeekColor() {
        return weekColor;
    }

    public int getWeekSize() {
        return weekSize;
    }

    public int getDayColor() {
        return dayColor;
    }

    public int getDaySize() {
        return daySize;
    }

    public int getDayBgColor() {
        return dayBgColor;
    }

    public int getYearLeftPic() {
        return yearLeftPic;
    }

    public int getMonthLeftPic() {
        return monthLeftPic;
    }

    public int getYearRightPic() {
        return yearRightPic;
    }

    public int getMonthRightPic() {
        return monthRightPic;
    }

    public int getBackPic() {
        return backPic;
    }

    public int getAddTimePic() {
        return addTimePic;
    }

    public int getMinusTimePic() {
        return minusTimePic;
    }

    public int getHourColor() {
        return hourColor;
    }

    public int getHourSize() {
        return hourSize;
    }

    public int getMinuteColor() {
        return minuteColor;
    }

    public int getMinuteSize() {
        return minuteSize;
    }

    public int getConfirmColor() {
        return confirmColor;
    }

    public int getConfirmSize() {
        return confirmSize;
    }

    /**
     * Being a nested static class, it may assign the request's private fields directly even though
     * the request has no setters.
     */
    public static class Builder {
        /**
         * Created with the Builder and returned by build itself, not as a copy; setter calls after
         * build still change the request already returned, and calling build twice yields the same
         * object.
         */
        private final CalendarsRequest calendarsRequest = new CalendarsRequest();

        /**
         * Each setter overwrites the previous value, so calling one twice keeps the last value,
         * and it returns this for chaining.
         */
        public Builder bgColor(int bgColor) {
            calendarsRequest.bgColor = bgColor;
            return this;
        }
        public Builder titleColor(int titleColor) {
            calendarsRequest.titleColor = titleColor;
            return this;
        }
        public Builder titleSize(int titleSize) {
            calendarsRequest.titleSize = titleSize;
            return this;
        }
        public Builder height(int height) {
            calendarsRequest.height = height;
            return this;
        }
        public Builder width(int width) {
            calendarsRequest.width = width;
            return this;
        }
        public Builder yearColor(int yearColor) {
            calendarsRequest.yearColor = yearColor;
            return this;
        }
        public Builder yearSize(int yearSize) {
            calendarsRequest.yearSize = yearSize;
            return this;
        }
        public Builder weekColor(int weekColor) {
            calendarsRequest.weekColor = weekColor;
            return this;
        }
        public Builder weekSize(int weekSize) {
            calendarsRequest.weekSize = weekSize;
            return this;
        }
        public Builder dayColor(int dayColor) {
            calendarsRequest.dayColor = dayColor;
            return this;
        }
        public Builder daySize(int daySize) {
            calendarsRequest.daySize = daySize;
            return this;
        }
        public Builder dayBgColor(int dayBgColor) {
            calendarsRequest.dayBgColor = dayBgColor;
            return this;
        }
        public Builder yearLeftPic(int yearLeftPic) {
            calendarsRequest.yearLeftPic = yearLeftPic;
            return this;
        }
        public Builder monthLeftPic(int monthLeftPic) {
            calendarsRequest.monthLeftPic = monthLeftPic;
            return this;
        }
        public Builder yearRightPic(int yearRightPic) {
            calendarsRequest.yearRightPic = yearRightPic;
            return this;
        }
        public Builder monthRightPic(int monthRightPic) {
            calendarsRequest.monthRightPic = monthRightPic;
            return this;
        }
        public Builder backPic(int backPic) {
            calendarsRequest.backPic = backPic;
            return this;
        }
        public Builder addTimePic(int addTimePic) {
            calendarsRequest.addTimePic = addTimePic;
            return this;
        }
        public Builder minusTimePic(int minusTimePic) {
            calendarsRequest.minusTimePic = minusTimePic;
            return this;
        }
        public Builder hourColor(int hourColor) {
            calendarsRequest.hourColor = hourColor;
            return this;
        }
        public Builder hourSize(int hourSize) {
            calendarsRequest.hourSize = hourSize;
            return this;
        }
        public Builder minuteColor(int minuteColor) {
            calendarsRequest.minuteColor = minuteColor;
            return this;
        }
        public Builder minuteSize(int minuteSize) {
            calendarsRequest.minuteSize = minuteSize;
            return this;
        }
        public Builder confirmColor(int confirmColor) {
            calendarsRequest.confirmColor = confirmColor;
            return this;
        }
        public Builder confirmSize(int confirmSize) {
            calendarsRequest.confirmSize = confirmSize;
            return this;
        }
        /**
         * Performs no validation, so a request built with no setter calls has every value at 0.
         */
        public CalendarsRequest build() {
            return calendarsRequest;
        }
    }
}
