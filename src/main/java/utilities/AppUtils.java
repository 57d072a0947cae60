/*
 * Static helpers shared by the app's screens: alert and progress dialogs, keyboard and focus
 * handling, avatar loading, analytics screen tracking, network and notification checks, and small
 * string and value checks. The static progressDialog field is the one piece of shared state.
 * showProgressDialog and showWaitDialog replace it on the UI thread, and dismissProgressDialog
 * clears it. The alert-dialog helpers call dismissProgressDialog first, so a spinner is closed
 * before an alert appears. The dialog helpers build on each other: showConfirmDialog and
 * showSimpleDialog end in showDialogWithButtons, and the id-based and server-error variants end in
 * showDialog.
 */
package utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import application.App;

import com.evlara.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import connectivity.other.ServerRequestError;

import customviews.ButtonWithFont;
import customviews.TextViewWithFont;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import selleTia.requestReplyEntities.ShallowUserEntity;

import session.UserSession;

public final class AppUtils {
	
	/**
	 * The progress or wait dialog currently shown, or null. It is assigned inside the runnables
	 * that showProgressDialog and showWaitDialog post to the UI thread, and reset to null by
	 * dismissProgressDialog.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * Builds a list dialog from the string-array resource items, and tapping row which runs
	 * callbacks[which], so the array needs an entry for every row. The dialog is returned without
	 * being shown, so the caller must call show().
	 */
	public static AlertDialog showItemDialog(Context context, String title, int items, final PlaceCallback[] callbacks){
		dismissProgressDialog();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callbacks[which].run();
			}
		});
		return builder.create();
	}
	
	public static AlertDialog showDialog(final Context context, String title, String message, String button, final OnClickListener listener){
		AlertDialog dialog = null;
		try{
			dismissProgressDialog();
			
			dialog = new AlertDialog.Builder(context).create();
			if(title != null)
				dialog.setTitle(title);
			if(message != null)
				dialog.setMessage(message);

			// A null button text falls back to the okay string. The button only dismisses; the
			// caller's listener runs from the dismiss listener below instead, so it fires however
			// the dialog closes and is always told BUTTON_NEUTRAL.
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, button == null ? context.getResources().getString(R.string.okay) : button, new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialog.dismiss();
                    if(listener != null)
                    	listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            });
			
			// Below API 23 the window is given the system-alert type; on Marshmallow and later the
			// default window type is kept.
			if(!isMarshmallowOrLater())
				dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);			
			dialog.show();
		}
		catch(Exception e){
			// On any failure the exception is printed and the caller gets null if creation failed,
			// otherwise the dialog as far as it was set up.
			e.printStackTrace();
		}
		
		return dialog;
	}
	
	public static AlertDialog showConfirmDialog(Context context, String title, String message, String button, final OnClickListener okListener, final OnClickListener cancelListener){
		// Passing null as the neutral text leaves out the middle button, and the negative button
		// always reads the cancel string.
		return showDialogWithButtons(context, title, message, button, okListener, null, null, context.getResources().getString(R.string.cancel), cancelListener);
	}
	
	/**
	 * Each button dismisses the dialog before calling its listener, and a null listener just
	 * closes it. A null okButton falls back to the okay string and a null neutralButton omits that
	 * button. Unlike showDialog, listeners fire only on a button tap, not on back or an outside
	 * touch.
	 */
	public static AlertDialog showDialogWithButtons(Context context, String title, String message, String okButton, final OnClickListener okListener, String neutralButton, final OnClickListener neutralListener, String cancelButton, final OnClickListener cancelListener){
		dismissProgressDialog();
		
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		if(title != null)
			dialog.setTitle(title);
		if(message != null)
			dialog.setMessage(message);

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, okButton == null ? context.getResources().getString(R.string.okay) : okButton, new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(okListener != null)
					okListener.onClick(dialog, which);
			}
		});
		
		if(neutralButton != null){
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(neutralListener != null)
						neutralListener.onClick(dialog, which);
				}
			});
		}
		
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(cancelListener != null)
					cancelListener.onClick(dialog, which);
			}
		});
		dialog.show();
		return dialog;
	}
	
	public static SwipeRefreshLayout setupSwipeRefresh(View rootView, final ViewGroup container, OnRefreshListener refreshListener){
		// When rootView has no R.id.swipeContainer, nothing is wired and null is returned.
		final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeContainer);
		if(swipeRefresh != null){
			swipeRefresh.setOnRefreshListener(refreshListener);
			swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
			// Pull-to-refresh is only allowed while the container is scrolled to the top
			container.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					swipeRefresh.setEnabled(!container.canScrollVertically(-1));					
				}
			});
		}
		return swipeRefresh;
	}
	
	/**
	 * Applies the label at titleIndex of the styled attributes to the ButtonWithFont found by
	 * resourceId; a null attribute keeps the layout's text. The view must exist under rootView.
	 */
	public static ButtonWithFont loadButtonWithFont(View rootView, TypedArray typedArray, int resourceId, int titleIndex){
		ButtonWithFont button = null;
		String value = typedArray.getString(titleIndex);
		button = (ButtonWithFont)rootView.findViewById(resourceId);		
		if(value != null)
			button.setText(value);
		return button;
	}
	
	/**
	 * Reads through the application instance, so callers without a Context can use it.
	 */
	public static String getAppString(int resourceId){
		return App.getInstance().getResources().getString(resourceId);
	}
	
	/**
	 * Wraps a JSON array body as an object under key, e.g. "[1,2]" with key "items" gives
	 * {"items":[1,2]}. Anything not starting with "[", including text with leading spaces, is
	 * returned unchanged. value must not be null.
	 */
	public static String wrapInJsonObject(String value, String key){
		if(value.startsWith("[")){
			return "{\"" + key + "\":" + value + "}";
		}
		return value;
	}
	
	/**
	 * Lines are joined with no separator, so line breaks are lost. The stream uses the platform
	 * default charset and is closed even if readLine throws.
	 */
	public static String readUrlText(URL url) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
		String inputLine, response = "";
		
		try {
			while ((inputLine = in.readLine()) != null) 
				response += inputLine;
		} finally {
			in.close();
		}
		return response;
	}
	
	/**
	 * Picks a format by how close the date is to now: the same calendar day gives "HH:mm", the
	 * same year "MMM d, HH:mm", and otherwise the year is included. Day and year are compared on
	 * the raw date, but the printed instant is shifted back by App.getServerTimeOffset()
	 * milliseconds, e.g. an offset of 60000 turns 14:31 into "14:30".
	 */
	public static String formatMessageDate(Date d){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		
		Calendar currentCalendar = Calendar.getInstance();
		
		SimpleDateFormat outputFormatter;
		// Both YEAR and DAY_OF_YEAR must match, because the day number alone would also match the
		// same date in another year.
		if(calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)){
			outputFormatter = new SimpleDateFormat("HH:mm");
			return outputFormatter.format(d.getTime() - App.getServerTimeOffset());
		}
		else if(calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR))
			outputFormatter = new SimpleDateFormat("MMM d, HH:mm");
		else
			outputFormatter = new SimpleDateFormat("MMM d, yyy, HH:mm");
		return outputFormatter.format(d.getTime() - App.getServerTimeOffset());
	}
	
	/**
	 * Any exception from dismiss is swallowed and the field is still cleared, so the next show
	 * starts from null.
	 */
	public static synchronized void dismissProgressDialog(){
		if(progressDialog != null){
			try{
				progressDialog.dismiss();
			}
			catch(Exception e){}
			progressDialog = null;
		}			
	}
	
	/**
	 * Hides the keyboard through the focused view's window token, and does nothing without an
	 * activity or a focused view.
	 */
	public static void hideKeyboard(final Activity activity){		
		if(activity != null && activity.getCurrentFocus() != null){
			InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0); 
		}
	}
	
	/**
	 * Resolves the string against the activity, then delegates.
	 */
	public static synchronized void showProgressDialogById(final Activity activity, int stringId){	
		showProgressDialog(activity, activity.getString(stringId));			
	}
	
	/**
	 * The keyboard is requested through the window's soft-input mode only if the view actually
	 * took focus.
	 */
	public static void focusAndShowKeyboard(final Activity activity, View view){
		if(view.requestFocus())
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	public static void requestFocusDelayed(final Activity activity, final EditText editText){
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the UI thread. After 50 ms the keyboard is shown implicitly if the
		// field took focus.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(editText.requestFocus()){
					if(activity != null){
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		}, 50); 
	}
	
	/**
	 * The work is posted to the UI thread, where the old spinner is dismissed before the new one
	 * is stored, so repeated calls leave one dialog. synchronized covers only the posting, not the
	 * later UI-thread run.
	 */
	public static synchronized void showProgressDialog(final Activity activity, final String message){	
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				dismissProgressDialog();

				progressDialog = createProgressDialog(activity, message);
				progressDialog.show();
			}			
		});
	}	
	
	public static void showDialogById(Context context, int titleId, int messageId, int buttonId, final OnClickListener listener){
		// A resource id of 0 means none: the title or message stays unset, and a 0 button falls
		// back to showDialog's okay default.
		String title = titleId == 0 ? null : context.getResources().getString(titleId);
		String message = messageId == 0 ? null : context.getResources().getString(messageId);			
		String button = buttonId == 0 ? null : context.getResources().getString(buttonId);
		showDialog(context, title, message, button, listener);
	}
	
	public static void showOkDialogById(Context context, int titleId, int messageId, final OnClickListener listener){
		dismissProgressDialog();
		// Same as showDialogById, with the okay string as the button.
		showDialogById(context, titleId, messageId, R.string.okay, listener);
	}
	
	/**
	 * Shows the user's avatar as a circle. With no picture URL or a failed load, the username's
	 * first letter is shown in placeholderText, and that placeholder also shows while the image
	 * loads.
	 */
	public static void loadUserPicture(final Context context, final ImageView imageView, final TextView placeholderText, final ShallowUserEntity user){
		if(user.picture == null || user.picture.URLs == null){
			showInitialsPlaceholder(imageView, placeholderText, user);
			return;
		}
		
		// Picasso holds its target weakly, so the view keeps it until the load finishes.
		Target target = new Target() {
		    @Override 
		    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		    	try{
			        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
			        // A corner radius of half the height rounds a square bitmap into a circle,
			        // e.g. 96 px high gives a radius of 48.
			        circularBitmapDrawable.setCornerRadius(bitmap.getHeight() / 2);
			        imageView.setImageDrawable(circularBitmapDrawable);
			        imageView.setVisibility(View.VISIBLE);
			        placeholderText.setVisibility(View.GONE);
		    	}
		    	catch(Exception e){
		    		e.printStackTrace();
		    	}
		    }

		    @Override 
		    public void onBitmapFailed(Drawable drawable) {
		    	showInitialsPlaceholder(imageView, placeholderText, user);		    	
		    }

		    @Override 
		    public void onPrepareLoad(Drawable drawable) {
		    	showInitialsPlaceholder(imageView, placeholderText, user);
		    }
		};
		imageView.setTag(target);
		// Always loads the normal-size URL.
		Picasso.with(context).load(user.picture.URLs.normal).into(target);
	}
	
	private static void showInitialsPlaceholder(ImageView imageView, TextView placeholderText, ShallowUserEntity user){
		// INVISIBLE rather than GONE keeps the image's layout space while the letter shows.
		imageView.setVisibility(View.INVISIBLE);
		placeholderText.setVisibility(View.VISIBLE);
		placeholderText.setText(firstLetterOf(user.username));
	}
	
	public static final void showServerError(Context context, ServerRequestError error){
		showServerErrorWithListener(context, error, null);
	}
	
	public static final void showServerErrorWithListener(Context context, ServerRequestError error, OnClickListener listener){
		// The dialog is titled with the app name, shows the error's description and uses the
		// default okay button.
		showDialog(context, getAppString(R.string.app_name), error.getErrorDescription(), null, listener);
	}
	
	public static void setEnterKeyAction(EditText editText, final View actionView, final int enterKeyId){
		// A matching IME action simulates a tap on actionView and consumes the event. Other
		// actions return false, so default handling continues.
		editText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
                if (actionId == enterKeyId) {
                	actionView.callOnClick();
                	handled = true;
                }
                return handled;
			}
		});
	}
	
	/**
	 * Copies in 1024-byte chunks until end of stream. A read or write error reaches the caller,
	 * and neither stream is closed here.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
	    byte[] buffer=new byte[1024];
	    int len;
	    // len can be under 1024, so only the bytes actually read are written.
	    while((len=is.read(buffer,0,1024)) != -1)
	        os.write(buffer,0,len);
	}

    public static void trackUserScreen(String screenName, String userEID){
        // The signed-in user's screens get the suffix "me", others get the user's EID, e.g.
        // "profile" becomes "profileme" for oneself.
        trackScreen(UserSession.isCurrentUser(userEID) ? (screenName + "me") : (screenName + userEID));
    }

    public static boolean isMarshmallowOrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
	
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
	    // With no active network the result is false; a network that is still connecting counts as
	    // available.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Returns true below API 19 and whenever the reflective check fails, so only a definite
	 * refusal gives false.
	 */
	public static boolean isNotificationAllowed(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				// The notification app-op check is hidden API, so it is reached through reflection
				AppOpsManager mAppOps =  (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				ApplicationInfo appInfo = context.getApplicationInfo();
				String pkg = context.getApplicationContext().getPackageName();
				int uid = appInfo.uid;
				// Reads the static OP_POST_NOTIFICATION code, then asks checkOpNoThrow(op, uid,
				// package) and compares the result with MODE_ALLOWED.
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
						Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
				// The field is static, so the object passed to get is ignored.
				int value = (Integer)opPostNotificationValue.get(Integer.class);			   
				return ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);		  
			} 
			catch (NoClassDefFoundError e) {
				e.printStackTrace();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * The spinner is a CircularProgressDrawable coloured from progressDialogColours. Back cancels
	 * the dialog; touching outside does not.
	 */
	private static final synchronized ProgressDialog createProgressDialog(Activity activity, String message){
		ProgressDialog progressDialog = new ProgressDialog(activity);
		
		int[] colours = activity.getResources().getIntArray(R.array.progressDialogColours);
		CircularProgressDrawable progressDrawable = new CircularProgressDrawable.Builder(activity)
		.colors(colours)
		.sweepSpeed(1.0F)
		.strokeWidth(5.0F)
		.style(CircularProgressDrawable.STYLE_ROUNDED)
		.maxSweepAngle(270)
		.build();	
		progressDialog.setIndeterminateDrawable(progressDrawable);
		
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		return progressDialog;
	}
	
	/**
	 * Null, blank strings, TextViews with blank text and empty ArrayLists count as empty, e.g. "
	 * " is empty. Any other type, including other collections and the number 0, counts as
	 * non-empty.
	 */
	public static boolean isEmptyValue(Object value){
		if(value == null)
			return true;
		else if(value instanceof String || value instanceof CharSequence)
			return ((CharSequence)value).toString().trim().length() == 0;
		else if(value instanceof TextView)
			return isEmptyValue(((TextView)value).getText().toString().trim());
		else if(value instanceof ArrayList)
			return ((ArrayList<?>)value).size() == 0;
		return false;
	}
	
	public static boolean isValidEmail(String email) {
		// Null or "" fails before the pattern is tried.
		return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	public static boolean setErrorColor(boolean error, TextView textView, int noErrorColorId){
		// Returns the error flag unchanged, so the call can sit inside a boolean expression.
		textView.setTextColor(ContextCompat.getColor(textView.getContext(), error ? R.color.red : noErrorColorId));
		return error;
	}
	
	/**
	 * Also true when called with no arguments.
	 */
	public static boolean allEmpty(Object... objects){
		for(Object value : objects)
			if(!isEmptyValue(value))
				return false;
		return true;
	}
	
	public static int getStringResourceId(String resourceName){
		// Looks up a string resource by name in the fixed package; getIdentifier gives 0 when
		// there is no such name.
		return App.getInstance().getResources().getIdentifier(resourceName, "string", "com.evlara.android");
	}
	
	public static AlertDialog showSimpleDialog(Context context, String title, String message, String buttonText, final OnClickListener listener){
		// Still has a cancel button, with no listener behind it.
		return showConfirmDialog(context, title, message, buttonText, listener, null);
	}
	
	/**
	 * Same lookup as loadButtonWithFont, for a TextViewWithFont.
	 */
	public static TextViewWithFont loadTextViewWithFont(View rootView, TypedArray typedArray, int resourceId, int titleIndex){
		TextViewWithFont textView = null;
		String value = typedArray.getString(titleIndex);
		textView = (TextViewWithFont)rootView.findViewById(resourceId);		
		if(value != null)
			textView.setText(value);
		return textView;
	}
	
	/**
	 * The toast helpers use the application's base context, so they work without an activity.
	 */
	public static void showShortToast(int resourceId){
		Toast.makeText(App.getInstance().getBaseContext(), resourceId, Toast.LENGTH_SHORT).show();
	}
	
	public static void showShortToast(String text){
		Toast.makeText(App.getInstance().getBaseContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(String text){
		Toast.makeText(App.getInstance().getBaseContext(), text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Like showProgressDialog, but the dialog has no message.
	 */
	public static synchronized void showWaitDialog(final Activity activity){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				dismissProgressDialog();

				progressDialog = createWaitDialog(activity);
				progressDialog.show();
			}			
		});
	}
	
	/**
	 * Uses WaitDialogTheme with a faster, thicker spinner and no message; back cancels it, an
	 * outside touch does not.
	 */
	private static final synchronized ProgressDialog createWaitDialog(Activity activity){
		ProgressDialog progressDialog = new ProgressDialog(activity, R.style.WaitDialogTheme);
		
		int[] colours = activity.getResources().getIntArray(R.array.progressDialogColours);
		CircularProgressDrawable progressDrawable = new CircularProgressDrawable.Builder(activity)
		.colors(colours)
		.sweepSpeed(10.0F)
		.strokeWidth(10.0F)
		.style(CircularProgressDrawable.STYLE_ROUNDED)
		.maxSweepAngle(270)
		.build();	
		progressDialog.setIndeterminateDrawable(progressDrawable);
		progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		
		return progressDialog;
	}
	
	/**
	 * Upper-cases the first character and lower-cases the rest, e.g. "hELLO" gives "Hello"; null
	 * and "" are returned as they are.
	 */
	public static String capitalizeFirst(String str){
		if(str != null){
			if(str.length() == 1)
				return str.toUpperCase();
			else if(str.length() > 1)
				return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
		}
		
		return str;
	}
	
	public static String htmlToPlainText(String html){
		// Null or blank input becomes "". The <p> tags are stripped before Html.fromHtml, so
		// paragraphs do not turn into line breaks.
		html = isEmptyValue(html) ? "" : html;
		return Html.fromHtml(html.replace("<p>", "").replace("</p>", "")).toString();
	}
	
	/**
	 * The screen name stays set on the tracker for later hits. The view is sent, then logged.
	 */
	public static void trackScreen(String screenName){
		Tracker tracker = App.getInstance().getTracker();
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		Logger.log("Analytics:", screenName);
	}
	
	/**
	 * Returns "" for null or empty input instead of throwing.
	 */
	public static String firstLetterOf(String name){
		String firstLetter = "";
		try{
			firstLetter = name.substring(0, 1).toUpperCase();
		}
		catch(Exception e){}
		return firstLetter;
	}
	
	/**
	 * Null or unparsable input gives 0, which cannot be told apart from a real zero.
	 */
	public static double parseDoubleSafely(String value){
		try{
			return Double.parseDouble(value);
		}
		catch(Exception e){}
		return 0;
	}
	
}
