/*
 * Handles the confirm button of the quit-tutorial dialog: it ends the tutorial and hides the
 * dialog window.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;

import managers.WindowManager;

class QuitTutorialConfirmListener implements OnClickListener {

	final QuitTutorialListener owner;

	QuitTutorialConfirmListener(QuitTutorialListener owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		Tutorial.quit();
		WindowManager.hide(Dialog.class.getName());
	}
}
