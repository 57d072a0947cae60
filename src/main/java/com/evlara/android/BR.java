package com.evlara.android;

/**
 * Data binding variable and property ids, as the data binding compiler generates them; the
 * binding classes in com.evlara.android.databinding and their callers use these values.
 */
public class BR {
    public static final int _all = 0;
    public static final int badge = 1;
    public static final int userBadges = 2;
    public static final int statusTextRes = 3;
    public static final int activityState = 4;
    public static final int handlers = 5;
    public static final int activityHandler = 6;
    public static final int counts = 7;
    public static final int feedback = 8;
    public static final int userFeedbacksArray = 9;
    public static final int viewModel = 10;
    public static final int showActions = 11;
    public static final int subCategoriesArray = 12;
    public static final int userPlacesArray = 13;
    public static final int clickListener = 14;
    public static final int categoriesArray = 15;
    public static final int user = 16;
    public static final int paymentMethod = 17;
    public static final int transaction = 18;
}
