/*
 * Handles the quit-tutorial button. When no other window is open, it shows a confirm dialog whose
 * OK handler then quits the tutorial.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;

import managers.WindowManager;

class QuitTutorialListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		if(!WindowManager.isAnyWindowVisble()) {
			Dialog.setTitle("Are you sure you want to quit the tutorial?");
			Dialog.setOkListener(new QuitTutorialConfirmListener(this));
			WindowManager.show(Dialog.class.getName());
		}
	}
}
