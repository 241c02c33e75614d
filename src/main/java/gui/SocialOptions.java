/*
 * Shows the social window for redeeming codes only when ApiManager reports no cheating and the
 * network is up; otherwise it shows an error and returns without calling super.show. On each show
 * it looks up the controls, clears the input, shows the lowercased user key as the friend code,
 * applies the bold font and attaches fresh click listeners. Redeeming needs non-blank input, a
 * non-blank user key and a network connection. When ApiManager.getRedeemCodeReward returns true,
 * the window hides, a redeemed-code counter kept in the game state through DataManager goes up by
 * one, and an analytics event is logged.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import engine.MetaData;

import game.Game;
import game.GameState;

import gui.component.Button;

import managers.ApiManager;
import managers.DataManager;
import managers.ResourceManager;

public class SocialOptions extends Window {
	
	public SocialOptions() {
		super(R.layout.social, AnimationStart.FROM_LEFT, AnimationEnd.TO_RIGHT);
	}
	
	@Override
	public void show() {
		// The cheating check comes first, so a flagged user who is also offline sees the cheating
		// message.
		if (ApiManager.isCheating()) {
			// not allowed to redeem codes as they might be cheating
			ErrorMessage.show("Your social capabilities have been restricted due to " +
					"suspicion of cheating. For additional information please contact support.");
			return;
		} else if (!MetaData.isNetworkAvailable()) {
			// not allowed to redeem codes without internet
			ErrorMessage.show("No internet connection");
			return;
		}
		
		// get view and inner controls
		View view = getView();
		final EditText redeemCodeInput = (EditText) view.findViewById(R.id.redeem_code_input);
		final TextView title = (TextView) view.findViewById(R.id.social_title);
		final TextView friendCodeText = (TextView) view.findViewById(R.id.your_friend_code_text);
		final TextView friendCodeValue = (TextView) view.findViewById(R.id.your_friend_code_value);
		final Button redeemCodeButton = (Button) view.findViewById(R.id.redeem_code_button);
		final TextView redeemCodeDescription = (TextView) view.findViewById(R.id.redeem_code_description);
		final TextView redeemCodeFooter1 = (TextView) view.findViewById(R.id.redeem_code_footer1);
		final TextView redeemCodeFooter2 = (TextView) view.findViewById(R.id.redeem_code_footer2);
		final ImageView close = (ImageView) view.findViewById(R.id.close_social);
		
		// Reset on every show so the field starts empty.
		redeemCodeInput.setText("");
		// A null key shows as empty text, but the redeem handler then refuses the code.
		friendCodeValue.setText(GameState.getUserKey() == null ? "" : GameState.getUserKey().toLowerCase());

		title.setTypeface(ResourceManager.getCustomFontBold());
		friendCodeText.setTypeface(ResourceManager.getCustomFontBold());
		friendCodeValue.setTypeface(ResourceManager.getCustomFontBold());
		redeemCodeDescription.setTypeface(ResourceManager.getCustomFontBold());
		redeemCodeInput.setTypeface(ResourceManager.getCustomFontBold());
		redeemCodeButton.setTypeface(ResourceManager.getCustomFontBold());
		redeemCodeFooter1.setTypeface(ResourceManager.getCustomFontBold());
		redeemCodeFooter2.setTypeface(ResourceManager.getCustomFontBold());

		// redeem the code entered
		redeemCodeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (hasFocus()) {
					// Input that is only whitespace counts as empty.
					if (redeemCodeInput.getText() == null || redeemCodeInput.getText().toString().trim().equals("")) {
						// no code entered
						ErrorMessage.show("Please enter the code you wish to redeem");
					} else if (GameState.getUserKey() != null && !GameState.getUserKey().trim().equals("")) {
						// execute rewards if the code entered
						if (MetaData.isNetworkAvailable() == false) {
							ErrorMessage.show("No internet connection");
						} else {
							// The code goes to the API untrimmed, while the analytics label below
							// uses a trimmed, lowercased copy.
							String codeToRedeem = redeemCodeInput.getText().toString();
							// When this returns false the window stays open and nothing is counted
							// or tracked here.
							if (ApiManager.getRedeemCodeReward(codeToRedeem)) {
								// report as successful
								hide();
								redeemSuccess();
								Game.mAnalyticsTracker.trackEvent("Game event","redeem code",codeToRedeem.trim().toLowerCase(),1);
							}
						}
					} else {
						ErrorMessage.show("Please connect to internet and restart the game");
					}
				}
			}
		});

		// close menu
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (hasFocus()) {
					hide();
				}
			}
		});
		
		super.show();
	}
	
	/**
	 * Increment number of codes successfully redeemed
	 */
	private static void redeemSuccess() {
		// Read-modify-write of the stored counter: a stored "2" becomes 3.
		DataManager.setGameStateProperty("codesRedeemed", Integer.valueOf(codesRedeemed() + 1));
	}
	
	/**
	 * @return Number of codes redeemed
	 */
	public static int codesRedeemed() {
		// A missing property falls back to "0", so a fresh game state reports 0.
		return F.toInt(DataManager.getGameStateProperty("codesRedeemed", "0"), 0);
	}

}
