/*
 * Starts and ends a signed-in session. Sign-in stores the tokens in UserSession, fetches the user
 * entity with counts, stores it and opens the main screen as a fresh task. Sign-out logs out of
 * the three social providers, unregisters the device on the server unless it was never registered,
 * then clears the session fields and notifications and opens the login screen as a fresh task.
 */
package app.accounts;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evlara.android.R;

import connectivity.DeviceUnregisterRequest;
import connectivity.UserEntityRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import social.login.FacebookProvider;
import social.login.GoogleProvider;
import social.login.LinkedInProvider;

import session.UserSession;

import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.LoginActivity;
import ui.activities.MainActivity;

import utilities.AppUtils;

public class SessionHelper
{
	/**
	 * Resets the count to zero and the user data, access token and name to empty, then cancels all
	 * notifications this app has shown.
	 */
	public static void clearSession(Activity activity)
	{
		UserSession.setCount(0);
		UserSession.setUserData("");
		UserSession.setUserAccessToken("");
		UserSession.setName("");

		final NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	public static void signIn(final Activity activity, final String userId,
			final String accessToken, final int expiresIn, final String refreshToken,
			final String googleToken)
	{
		// The tokens are stored before the user request executes.
		UserSession.setUserId(userId);
		UserSession.setUserAccessToken(accessToken);
		UserSession.setUserTokenExpiresIn(expiresIn);
		UserSession.setRefreshToken(refreshToken);

		new UserEntityRequest(new ServerSuccessListener()
		{
			@Override
			public void onSuccessResponse(final String resultJson,
					final JsonEntity response)
			{
				final UserEntity data = (UserEntity) response;

				// A null entity means the reply could not be read as a user, so a dialog is shown
				// and the current screen stays.
				if (data == null)
				{
					AppUtils
							.showDialog(
									activity,
									null,
									activity.getString(R.string.error_problem_in_parsing_server_response),
									null, null);
				}
				else
				{
					UserSession.setUser(data);

					final Intent intent = new Intent(activity,
							MainActivity.class);

					// Clear-task plus new-task leaves the main screen as the only one in the back
					// stack, and the extra marks the first launch after login.
					intent.putExtra(
							"extra_first_time_after_login", true)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK);

					// A Google token (with the contacts scope) goes on to the main screen.
					if (googleToken != null)
					{
						intent.putExtra(
								"access_token_extra",
								googleToken);
					}

					activity.startActivity(intent);
					// The calling screen finishes as well.
					activity.finish();
				}
			}
		}, null).setIncludeCounts(true).setUserId(userId)
				.execute(activity, null);
	}

	public static void signOut(final Activity activity,
			final boolean notRegistered)
	{
		FacebookProvider.logout(activity);
		GoogleProvider.signOut(activity);
		LinkedInProvider.logout(activity);

		// A device that was never registered skips the server call; otherwise both success and
		// error go to login, so sign-out completes even when unregistering fails.
		if (notRegistered)
		{
			SessionHelper.redirectToLogin(activity);
		}
		else
		{
			new DeviceUnregisterRequest(new ServerSuccessListener()
			{
				@Override
				public void onSuccessResponse(String resultJson,
						JsonEntity response)
				{
					redirectToLogin(activity);
				}
			},
					new ServerErrorListener()
					{
						@Override
						public void onErrorResponse(ServerRequestError error)
						{
							redirectToLogin(activity);
						}
					}).setToken(UserSession.getDeviceToken()).execute(activity, null);
		}
	}

	private static void redirectToLogin(final Activity activity)
	{
		// The session is cleared before the login screen starts.
		SessionHelper.clearSession(activity);

		final Intent intent = new Intent(activity, LoginActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);

		activity.startActivity(intent);
		activity.finish();
	}
}
