/*
 * Schedules a one-shot wake-up broadcast fifteen minutes ahead and posts status-bar notifications
 * limited by values kept in game state. create cancels any pending alarm and sets a new one, and
 * onReceive calls create again, so each delivery schedules the next. showNotification asks
 * pushNotificationIsAllowed first, and after posting, pushNotificationIsSent records the id and
 * the next allowed time. create also empties the list of shown ids.
 */
package alarms;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrarix.cityisland.R;

import common.Alert;
import common.F;

import game.Game;
import game.Tasks;

import java.util.ArrayList;

import managers.ApiManager;
import managers.DataManager;

public class Alarm extends BroadcastReceiver {

	private static final int NOTIFICATION_ID = 1;
	/**
	 * Cached on first use by getAlarmManager and shared by every static call.
	 */
	private static AlarmManager alarmManager;

	public static void removeNotificationsFromStatusBar(Context context)
	{
		NotificationManager nm = ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE );
		nm.cancel( NOTIFICATION_ID );
	}

	public static void cancel(Context context)
	{
		Alarm.getAlarmManager( context ).cancel( Alarm.getPendingIntent( context ) );
	}

	public static void create(Context context)
	{
		Alarm.clearShownNotificationIdList();
		// Cancelling first matches the same PendingIntent (this class, request code 0), so at most
		// one such alarm stays pending.
		Alarm.cancel( context );
		// Fires 1000 * 60 * 15 = 900,000 ms after now and wakes the device if it is asleep.
		Alarm.getAlarmManager( context )
				.set( AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + ( 1000 * 60 * 15 ),
						Alarm.getPendingIntent( context ) );
	}

	private static PendingIntent getPendingIntent(Context context)
	{
		Intent intent = new Intent( context, Alarm.class );
		// FLAG_ONE_SHOT lets the intent be sent once, so each alarm fires once and must be
		// re-created.
		return PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_ONE_SHOT );
	}

	private static AlarmManager getAlarmManager(Context context)
	{
		if( Alarm.alarmManager == null )
		{
			Alarm.alarmManager = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
		}
		return Alarm.alarmManager;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Done first so the task and save calls below run with this receiver's context set in
		// DataManager.
		DataManager.setContext( context );
		Tasks.alarmReceived( context );
		ApiManager.saveGameToServer();
		Alarm.create( context ); // schedule the next alarm
	}

	public static void showMessageInStatusbar(CharSequence message)
	{
		if( Game.instance != null )
		{
			// Id -1 skips the time limit and is never added to the shown list.
			Alarm.showNotification( Game.instance, -1, message );
		}
	}

	public static void showNotification(Context context, Integer notificationId, CharSequence message)
	{
		// A null message or id posts nothing and records nothing.
		if( message == null || notificationId == null )
		{
			return;
		}

		if( !Alarm.pushNotificationIsAllowed( notificationId ) )
		{
			return;
		}

		// Create notification
		Notification notification =
				new Notification(
						R.drawable.icon,
						message,
						System.currentTimeMillis() );

		// Send notification
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 0, new Intent( context, Game.class
		), 0 );
		notification.setLatestEventInfo( context, "City Island", message, contentIntent );
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_INSISTENT;
		NotificationManager nm = ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE );
		// Every notification uses NOTIFICATION_ID, so a new one replaces the one shown, and
		// removeNotificationsFromStatusBar cancels that same id.
		nm.notify( NOTIFICATION_ID, notification );
		pushNotificationIsSent( notificationId );
	}

	public static synchronized void togglePushNotifications()
	{
		if( Alarm.pushNotificationsEnabled() )
		{
			Alarm.turnPushNotificationsOff();
		}
		else
		{
			Alarm.turnPushNotificationsOn();
		}
	}

	public static synchronized boolean pushNotificationsEnabled()
	{
		String value = DataManager.getGameStateProperty( "pushNotifications" );
		// A missing property counts as enabled, and only "off" in any letter case disables.
		if( value == null || !value.equalsIgnoreCase( "off" ) )
		{
			return true;
		}
		return false;
	}

	private static synchronized void turnPushNotificationsOn()
	{
		DataManager.setGameStateProperty( "pushNotifications", "on" );
	}

	private static synchronized void turnPushNotificationsOff()
	{
		DataManager.setGameStateProperty( "pushNotifications", "off" );
	}

	private static ArrayList<Integer> getShownNotificationIdList()
	{
		ArrayList<Integer> alreadyShownIds = new ArrayList<Integer>();
		// Stored as comma-separated ints, newest first, and entries that fail to parse are
		// skipped.
		String shownPushIds = DataManager.getGameStateProperty( "shownNotifications", "" );
		String[] ids = F.toArray( shownPushIds, "," );
		if( ids != null )
		{
			for( String id : ids )
			{
				Integer intId = F.toInt( id, null );
				if( intId != null )
				{
					alreadyShownIds.add( intId );
				}
			}
		}
		return alreadyShownIds;
	}

	private static void clearShownNotificationIdList()
	{
		DataManager.setGameStateProperty( "shownNotifications", "" );
	}

	private static synchronized boolean pushNotificationIsAllowed(int id)
	{
		if( id < 0 ) return true; // Negative ids are always allowed.
		long nextAllowedPush = F.toLong( DataManager.getGameStateProperty( "nextNotificationTime" ), 0 );
		// Allowed when no next time is stored, or it is 0 or below, or that time has passed and
		// the id is not yet listed. For example, with list "5", id 5 stays refused until create
		// clears the list, while id 7 is allowed.
		if( nextAllowedPush <= 0 || ( new Alert( nextAllowedPush ).isExpired() && !getShownNotificationIdList().contains( id ) ) )
		{
			return true;
		}
		return false;
	}

	private static synchronized void pushNotificationIsSent(int id)
	{
		if( id < 0 ) return; // Negative ids are not tracked.

		ArrayList<Integer> alreadyShownIds = getShownNotificationIdList();

		//Add push id to list
		String shownPushIds = id + "";
		// The new id goes first: list [3,1] with id 5 is saved as "5,3,1". Duplicates are not
		// removed.
		for( Integer val : alreadyShownIds )
		{
			shownPushIds += "," + val;
		}
		DataManager.setGameStateProperty( "shownNotifications", shownPushIds );
		// Next push notification is allowed 8 hours from now
		DataManager.setGameStateProperty( "nextNotificationTime", ( F.getYYYYMMDDHHSS( 28800 ) ) + "" );
	}
}
