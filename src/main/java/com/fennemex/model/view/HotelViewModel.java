/*
 * Groups data-binding view models for hotel screens. Info holds stay dates and contact text.
 * Setting its start or finish date fills the matching display map with a formatted date and day
 * label and pushes a night count into mTotalDay. The overridden set of mTotalDay then derives the
 * nights text and can write highlighted text into a captured TextView. Content and Room each keep
 * a raw price whose set also refreshes a formatted price string, and Tag is two observable
 * strings. Info, Content and Room read the application's resources when constructed, so
 * MainApplication must already exist.
 */
package com.fennemex.model.view;

import android.content.res.Resources;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.base.MainApplication;
import com.fennemex.utils.Utils;

import java.util.Calendar;
import java.util.Date;

public class HotelViewModel {
    /**
     * Stay details. Setting the start and finish dates derives every display value that depends on
     * them.
     */
    public static class Info {
        private ObservableField<String> mMobile = new ObservableField<>();
        private ObservableField<String> mRemark = new ObservableField<>();
        private ObservableField<String> mShowTotalDay = new ObservableField<>();

        private ObservableArrayMap<String, String> mCityMap = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowStart = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowFinish = new ObservableArrayMap<>();

        /**
         * Every set derives mShowTotalDay and, once setDayText has been called, the captured
         * view's text.
         */
        private ObservableField<Integer> mTotalDay = new ObservableField<Integer>() {
            @Override
            public void set(Integer value) {
                super.set(value);
                // The Integer is unboxed here, so setting null throws. For example, set(3) gives
                // "共3晚", while 0 or a negative count gives "钟点".
                if (value > 0) {
                    mShowTotalDay.set("共" + value + "晚");
                } else {
                    mShowTotalDay.set("钟点");
                }

                // Only the number is coloured, via Html.fromHtml. A count of zero or less clears
                // the view instead of showing "钟点".
                if (mDayText != null) {
                    if (value > 0) {
                        String total = "共<font color='#FB6802'>" + value + "</font>晚";
                        mDayText.setText(Html.fromHtml(total));
                    } else {
                        mDayText.setText("");
                    }
                }
            }
        };

        /**
         * Any set, including null, resets the night count to 0. A finish date chosen earlier stops
         * counting until the finish date is set again, so set the start date first.
         */
        private ObservableField<Date> mStartDate = new ObservableField<Date>() {
            @Override
            public void set(Date value) {
                super.set(value);

                if (value == null) {
                    // The layout reads the keys date and day, so null clears them to empty strings
                    // rather than removing them.
                    mShowStart.put("date", "");
                    mShowStart.put("day", "");
                    mTotalDay.set(0);
                } else {
                    // Formats the date as month and day in the MM月dd日 pattern and adds a relative
                    // day label from getDayText.
                    mShowStart.put("date", Utils.getFormatString("MM月dd日", value));
                    mShowStart.put("day", getDayText(value));

                    mTotalDay.set(0);
                }
            }
        };

        private ObservableField<Date> mFinishDate = new ObservableField<Date>() {
            @Override
            public void set(Date value) {
                super.set(value);

                if (value == null) {
                    mShowFinish.put("date", "");
                    mShowFinish.put("day", "");
                    mTotalDay.set(0);
                } else {
                    mShowFinish.put("date", Utils.getFormatString("MM月dd日", value));
                    mShowFinish.put("day", getDayText(value));

                    // Needs a non-null start date. Integer division drops partial days: a start on
                    // day 1 at 14:00 and a finish on day 3 at 12:00 are 46 hours apart, 165600000
                    // / 86400000 = 1.9, which truncates to 1 night. A finish before the start
                    // gives a negative count, which falls into the "钟点" branch.
                    int total = (int) ((value.getTime() - mStartDate.get().getTime()) / DateUtils.DAY_IN_MILLIS);
                    mTotalDay.set(total);
                }
            }
        };

        private Content mContent;
        private Room mRoom;

        /**
         * Today and tomorrow are fixed when Info is built, and every day label is compared against
         * these two stored strings.
         */
        private String mToday = Utils.getFormatString("yyyy-MM-dd", new Date());
        private String mTomorrow;
        private Resources mResources;
        private TextView mDayText;

        public Info() {
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls over the month and year, so tomorrow is correct on the last day
            // of either.
            calendar.add(Calendar.DATE, 1);
            mTomorrow = Utils.getFormatString("yyyy-MM-dd", calendar.getTime());

            mResources = MainApplication.getInstance().getResources();
        }

        /**
         * Compares yyyy-MM-dd strings, so the time of day is ignored. A date matching neither
         * stored day gets its weekday in the EEE pattern, in parentheses.
         */
        private String getDayText(Date value) {
            String valueString = Utils.getFormatString("yyyy-MM-dd", value);
            if (valueString.equals(mToday)) {
                return "(今天)";
            }

            if (valueString.equals(mTomorrow)) {
                return "(明天)";
            }

            return "(" + Utils.getFormatString("EEE", value) + ")";
        }

        /**
         * Stores the view and returns an empty string. Only later mTotalDay sets write into the
         * view; the current count is not applied now.
         */
        public String setDayText(TextView textView) {
            mDayText = textView;
            return "";
        }

        /**
         * The maps themselves are returned, so bound layouts see each later put.
         */
        public ObservableArrayMap<String, String> getShowStart() {
            return mShowStart;
        }

        public ObservableArrayMap<String, String> getShowFinish() {
            return mShowFinish;
        }

        public ObservableField<Integer> getTotalDay() {
            return mTotalDay;
        }

        public ObservableField<String> getShowTotalDay() {
            return mShowTotalDay;
        }

        public ObservableField<Date> getStartDate() {
            return mStartDate;
        }

        public ObservableField<Date> getFinishDate() {
            return mFinishDate;
        }

        public ObservableArrayMap<String, String> getCityMap() {
            return mCityMap;
        }

        public ObservableField<String> getMobile() {
            return mMobile;
        }

        public Info setMobile(String mobile) {
            mMobile.set(mobile);
            return this;
        }

        public ObservableField<String> getRemark() {
            return mRemark;
        }

        public Info setRemark(String remark) {
            mRemark.set(remark);
            return this;
        }

        public Content getContent() {
            return mContent;
        }

        public Info setContent(Content mContent) {
            this.mContent = mContent;
            return this;
        }

        public Room getRoom() {
            return mRoom;
        }

        public Info setRoom(Room mRoom) {
            this.mRoom = mRoom;
            return this;
        }

        /**
         * Drawable for when no image is set, loaded from the resources captured in the
         * constructor.
         */
        public Drawable getDefaultImage() {
            return mResources.getDrawable(R.mipmap.hotel_bg);
        }
    }

    /**
     * One hotel entry. The id is fixed at construction and the other values are observable and
     * chainable.
     */
    public static class Content {
        private ObservableField<String> mTitle = new ObservableField<>();
        private ObservableField<String> mImage = new ObservableField<>();
        private ObservableField<String> mMobile = new ObservableField<>();
        private ObservableField<String> mAddress = new ObservableField<>();
        private ObservableField<String> mShowPrice = new ObservableField<>();
        private ObservableArrayMap<String, Double> mLatLngMap = new ObservableArrayMap<>();

        /**
         * Overriding set means every price write, here only through setPrice, also refreshes
         * mShowPrice.
         */
        private ObservableDouble mPrice = new ObservableDouble() {
            @Override
            public void set(double value) {
                super.set(value);
                mShowPrice.set(Utils.getPriceFormat(value));
            }
        };
        private int mId;
        private Resources mResources;

        public Content(int id) {
            mId = id;
            mResources = MainApplication.getInstance().getResources();
        }

        public int getId() {
            return mId;
        }

        public ObservableField<String> getTitle() {
            return mTitle;
        }

        public ObservableField<String> getImage() {
            return mImage;
        }

        /**
         * Returns the formatted string rather than the number, so Content exposes no raw price.
         */
        public ObservableField<String> getPrice() {
            return mShowPrice;
        }

        public ObservableField<String> getMobile() {
            return mMobile;
        }

        public ObservableField<String> getAddress() {
            return mAddress;
        }

        public ObservableArrayMap<String, Double> getLatLngMap() {
            return mLatLngMap;
        }

        /**
         * Writes both coordinates under the keys latitude and longitude; calling it again
         * overwrites them.
         */
        public Content setLatLngMap(double latitude, double longitude) {
            mLatLngMap.put("latitude", latitude);
            mLatLngMap.put("longitude", longitude);
            return this;
        }

        public Content setTitle(String title) {
            mTitle.set(title);
            return this;
        }

        public Content setImage(String image) {
            mImage.set(image);
            return this;
        }

        public Content setMobile(String mobile) {
            mMobile.set(mobile);
            return this;
        }

        public Content setAddress(String address) {
            mAddress.set(address);
            return this;
        }

        public Content setPrice(double price) {
            mPrice.set(price);
            return this;
        }

        public Drawable getDefaultImage() {
            return mResources.getDrawable(R.mipmap.hotel_image);
        }
    }

    /**
     * One room. The id and size are fixed at construction, and the price works as in Content.
     */
    public static class Room {
        private ObservableField<String> mTitle = new ObservableField<>();
        private ObservableField<String> mImage = new ObservableField<>();
        private ObservableField<String> mDescription = new ObservableField<>();
        private ObservableField<String> mTag = new ObservableField<>();
        private ObservableField<String> mShowPrice = new ObservableField<>();

        private ObservableDouble mPrice = new ObservableDouble() {
            @Override
            public void set(double value) {
                super.set(value);
                mShowPrice.set(Utils.getPriceFormat(value));
            }
        };

        private Resources mResources;
        private int mId;
        private int mSize;

        public Room(int id, int size) {
            mId = id;
            mSize = size;
            mResources = MainApplication.getInstance().getResources();
        }

        public ObservableField<String> getTitle() {
            return mTitle;
        }

        public ObservableField<String> getImage() {
            return mImage;
        }

        public ObservableField<String> getDescription() {
            return mDescription;
        }

        public ObservableField<String> getShowPrice() {
            return mShowPrice;
        }

        /**
         * Exposes the raw ObservableDouble. Setting it directly still updates mShowPrice because
         * the logic sits in set.
         */
        public ObservableDouble getPrice() {
            return mPrice;
        }

        public ObservableField<String> getTag() {
            return mTag;
        }

        public int getId() {
            return mId;
        }

        public int getSize() {
            return mSize;
        }

        public Room setDescription(String description) {
            mDescription.set(description);
            return this;
        }

        public Room setTitle(String title) {
            mTitle.set(title);
            return this;
        }

        public Room setImage(String image) {
            mImage.set(image);
            return this;
        }

        public Room setPrice(double price) {
            mPrice.set(price);
            return this;
        }

        public Room setTag(String tag) {
            mTag.set(tag);
            return this;
        }

        public Drawable getDefaultImage() {
            return mResources.getDrawable(R.mipmap.hotel_room);
        }
    }

    /**
     * Title and image pair. Unlike the classes above, it needs no resources at construction.
     */
    public static class Tag {
        private ObservableField<String> mTitle = new ObservableField<>();
        private ObservableField<String> mImage = new ObservableField<>();

        public ObservableField<String> getImage() {
            return mImage;
        }

        public ObservableField<String> getTitle() {
            return mTitle;
        }

        public Tag setImage(String image) {
            mImage.set(image);
            return this;
        }

        public Tag setTitle(String title) {
            mTitle.set(title);
            return this;
        }
    }
}
