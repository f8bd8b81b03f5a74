/*
 * Settings dialog whose build method fills a scroll pane with toggle and choice rows, then menu
 * rows, and adds a close button below. The setting rows are sounds (with a volume slider),
 * language, orientation, fullscreen (left out when unavailable) and notifications (with an
 * explanatory row). They are followed by help, share, rate, privacy and about. Toggles change
 * settings directly and refresh the row icons. Language and orientation open sub-dialogs whose
 * callback also refreshes. refreshCheckmarks finds setting rows by the names build gives them, so
 * it has effect only after build.
 */
package app.game;

import app.ui.BaseDialog;
import app.ui.Callback;
import app.ui.InfoRow;
import app.ui.MenuRow;
import app.ui.SettingRow;
import app.ui.VolumeSlider;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class SettingsDialog extends BaseDialog {
	/**
	 * Outer listener. It receives "sounds", "notifications", "SHOW_HELP", "SHOW_PRIVACY" and
	 * "SHOW_LOG", plus whatever messages the sub-dialogs pass on through rowCallback.
	 */
	final Callback callback;
	final Game context;
	/**
	 * Also used for the platform queries from the rate and share rows.
	 */
	final MainGame host;
	/**
	 * Created with the sounds row in build; null before that.
	 */
	VolumeSlider volumeSlider = null;
	
	public SettingsDialog(final MainGame host, final Callback callback) {
		// The title and skin are read from host.gameState before the fields are set.
		super(host.gameState.getString("window_settings_title"), host.gameState.getSkin(), "dialog");
		this.host = host;
		this.context = host.gameState;
		this.callback = callback;
	}
	
	/**
	 * rendererTable takes the expanding first row and holds the scroll pane; buttonTable holds the
	 * close button on the next row.
	 */
	@Override
	public void build(final Stage stage) {
		pad(context.padding);
		padTop(3 * context.padding);
		
		Skin gskin = getSkin();	
		
		Table rendererTable = new Table(gskin);
		add(rendererTable).expand().fill();
		row();
		Table buttonTable = new Table(gskin);
		add(buttonTable);
		
		// Row 2 is listed but always skipped in the loop below; row 5 is skipped when fullscreen
		// is unavailable.
		int[] rows = new int[]{1,2,3,4,5,6};	
		Table scrollTable = new Table(gskin);
				
		// 1×1 pixmaps become textures for spacers and backdrops. A Texture made from a Pixmap
		// uploads its pixels, so each pixmap can be disposed once no more textures are made from
		// it.
		Pixmap whiteDot = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		whiteDot.setColor(Color.WHITE);
		whiteDot.fill();
		Pixmap clearDot = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		clearDot.setColor(Color.CLEAR);
		clearDot.fill();
		Pixmap option12Color = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		option12Color.setColor(new Color(0x20202040));
		option12Color.fill();
		Pixmap option5Color = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		option5Color.setColor(new Color(0xaaaaaa40));
		option5Color.fill();
		
		new SpriteDrawable(new Sprite(new Texture(option12Color)));
		// Translucent grey backdrop shared by every setting row, the volume slider and the
		// notification info row.
		SpriteDrawable rowBackdrop = new SpriteDrawable(new Sprite(new Texture(option5Color)));
		option12Color.dispose();
		option5Color.dispose();
		
		// Handle callback from sub dialogs, such as Orientation and Language.
		final Callback rowCallback = new Callback() {
			@Override
			public void onAction(String message) {
				refreshCheckmarks();
				callback.onAction(message);
			}
		};
		
		// Create setting rows			
		final float rowWidth = Math.round(Math.min(stage.getWidth() * 0.80f, context.unitWidth * 30));
		float rowHeight = Math.round(context.unitWidth * 4);
		ScrollPane scrollPane = new ScrollPane(scrollTable, gskin);
		scrollPane.setScrollbarsOnTop(true);
		for (int rowItem: rows) {	
			if (rowItem == 2
			|| (rowItem == 5 && context.fullscreenUnavailable)) continue;
			String description = "";
			SpriteDrawable box = null;
			TextureRegion region = null;
			switch(rowItem) {
			case 1:	
				description = context.getString("window_settings_sounds");
				box = rowBackdrop;
				if (context.getSettings().soundsOn) region = context.getAssets().uiAtlas.findRegion("blue_boxCheckmark");
				else region = context.getAssets().uiAtlas.findRegion("grey_box");
				break;
			case 3:
				description = context.getString("window_settings_language");
				box = rowBackdrop;
				region = context.getAssets().getFlagRegion(context.getLanguage());
				break;
			case 4: 
				description = context.getString("window_settings_orientation");
				box = rowBackdrop;
				region = context.getAssets().uiAtlas.findRegion("orientation" + context.getSettings().orientation);
				break;
			case 5:
				description = context.getString("window_settings_fullscreen");
				box = rowBackdrop;
				if (context.getSettings().fullscreenOn == 1) region = context.getAssets().uiAtlas.findRegion("blue_boxCheckmark");
				else region = context.getAssets().uiAtlas.findRegion("grey_box");
				break;	
			case 6:
				description = context.getString("window_settings_notifications");
				box = rowBackdrop;
				if (context.getSettings().notificationsOn) region = context.getAssets().uiAtlas.findRegion("blue_boxCheckmark");
				else region = context.getAssets().uiAtlas.findRegion("grey_box");
				break;	
			}

			float separator = 0;
			// Rows 1, 5 and 6 keep two units between text and icon (row 2 never gets here).
			if (rowItem == 1 || rowItem == 2 || rowItem == 5 || rowItem == 6) separator = 2 * context.unitWidth;
			
			SettingRow settingRow = new SettingRow(gskin);
			settingRow.pad(context.padding);
			settingRow.setUp(rowWidth, rowHeight, description, region, box, separator);
			// refreshCheckmarks finds this row again by this name.
			settingRow.setName("WINDOW_SETTING" + rowItem);
			// Copied into a final local so each listener keeps its own row id.
			final int option = rowItem;
			settingRow.addListener(
				new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						switch (option) {
						case 1: // Sounds	
							context.getSettings().toggleSounds();
							if (callback != null) callback.onAction("sounds");
							refreshCheckmarks();
							break;
						case 5: // Fullscreen			
							context.getSettings().toggleFullscreen();
							context.dispatch(16, null);	
							refreshCheckmarks();							
							break;
						case 4: // Change orientation
							// Language and orientation changes come back through rowCallback,
							// which refreshes the icons before passing the message on.
							new OrientationDialog(context, rowCallback).show(stage);
							break;
						case 6: // Notifications
							context.getSettings().toggleNotifications(context);
							if (callback != null) callback.onAction("notifications");
							refreshCheckmarks();
							break;
						case 3: // Language
							new LanguageDialog(context, rowCallback).show(stage);
							break;
						}				
					}				
				}						
			);
							
			scrollTable.row();
			// Transparent spacer before each setting row. Its height is rowHeight / 100 but at
			// least 1: for rowHeight 80 that is 0.8, so 1.
			scrollTable.add(new Image(new Texture(clearDot))).size(rowWidth, Math.max(1.0f, rowHeight / 100.0f)).pad(context.padding/4);
			scrollTable.row();
			scrollTable.add(settingRow).size(rowWidth, rowHeight).padLeft(context.padding/4).padRight(context.padding / 4);

			if (rowItem == 1) {
				volumeSlider = new VolumeSlider(gskin);
				volumeSlider.pad(context.padding);
				final Slider volumeBar = volumeSlider.createSlider(rowWidth, rowHeight / 2, box, rowHeight / 2);

				scrollTable.row();
				scrollTable.add(volumeSlider).size(rowWidth, rowHeight / 2).padLeft(context.padding/4).padRight(context.padding / 4);
				// Settings store volume as a fraction and the slider works in percent. A stored
				// 0.6 shows as 60, and moving the slider to 45 stores 0.45.
				volumeSlider.setVolume(100 * context.getSettings().soundVolume);
				volumeBar.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						float percent = volumeBar.getValue();
						volumeSlider.showVolume(percent);	
						context.getSettings().setSoundVolume(percent / 100f);
					}
					
				});
				// Registered once, inside the row-1 branch. While a touch is down the pane does
				// not cancel its children's touch focus, so dragging the slider is not taken over
				// when the pane starts to scroll. touchDown returns true so that touchUp arrives
				// and restores the default.
				scrollPane.addListener(new InputListener() {
				    @Override
				    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				        scrollPane.setCancelTouchFocus(false);
				        return true;
				    }
	
				    @Override
				    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				        scrollPane.setCancelTouchFocus(true);
				    }
				});
			}
			
			if (rowItem == 6) {
				String notificationDescription = context.getString("window_settings_notifications_text");		
				InfoRow infoRow = new InfoRow(context.getSkin());
				infoRow.setUp(rowWidth, rowHeight, notificationDescription, box);	
				scrollTable.row();
				// Top-aligned and given only a width, so its height comes from the row's own
				// layout.
				scrollTable.add(infoRow).width(rowWidth).padLeft(context.padding/4).padRight(context.padding/4).align(Align.top);				
			}
		} // end for

		// Fill the scroll with the second set of rows.
		final int[] groups = new int[]{10, 11, 12, 13, 14};
		// Menu rows follow in array order: help, share, rate, privacy (13), then about (14).
		for (int m = 0; m < groups.length; ++m) {
			int option = groups[m];
			String description = "";
			String subDescription = "";
			TextureAtlas.AtlasRegion region = null;
			switch (option) {
			case 10:
				description = context.getString("set_help");
				subDescription = context.getString("set_help_desc");
				region = context.getAssets().uiAtlas.findRegion("buthelp");
				break;
			case 11:
				description = context.getString("set_share");
				subDescription = context.getString("set_share_desc");
				region = context.getAssets().uiAtlas.findRegion("butshare");
				break;
			case 12:
				description = context.getString("set_rate");
				subDescription = context.getString("set_rate_desc");
				region = context.getAssets().uiAtlas.findRegion("butrate");
				break;
			case 14:
				description = context.getString("set_about");
				// The about text is built from the NAME and VERSION strings, with one more line
				// added for the pro build.
				subDescription = "\"" + context.getString("NAME") + "\" v." + context.getString("VERSION") + "\n" + "Example Studio \u00A9 2023" ;
				if (context.isPro()) {
					subDescription += "\n" + context.getString("NOADS_VERSION");
				}
				region = context.getAssets().uiAtlas.findRegion("ic_launcher");
				break;
			case 13:
				description = context.getString("set_privacy");
				subDescription = context.getString("set_privacy_desc");
				region = context.getAssets().uiAtlas.findRegion("butprivacy");
				break;
			}
			
			MenuRow menuRow = new MenuRow(gskin);
			menuRow.setUp(rowWidth, rowHeight, region, description, subDescription, null);
			menuRow.addListener(
				new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Rate and share go to the host platform; help, privacy and about report
						// to callback, when one is set.
						switch (option) {
						case 10: // show help
							if (callback != null) callback.onAction("SHOW_HELP");
							break;
						case 13: // Privacy
							if (callback != null) callback.onAction("SHOW_PRIVACY");
							break;
						case 12: // Rating	
							host.queryPlatform(2);
							break;
						case 11: // Share
							host.queryPlatform(3);
							break;
						case 14: // About
							if (callback != null) callback.onAction("SHOW_LOG");
							break;
						}
					}
				}
			);
									
			scrollTable.row();
			// White spacer before each menu row, the same height as the setting-row spacers.
			scrollTable.add(new Image(new Texture(whiteDot))).size(rowWidth, Math.max(1.0f, rowHeight / 100.0f)).pad(context.padding/4);
			scrollTable.row();
			scrollTable.add(menuRow).width(rowWidth).padLeft(context.padding/4).padRight(context.padding/4).padTop(context.padding/4);
		}
		
		// Disposed only after both loops, because every row made a new Texture from these pixmaps.
		clearDot.dispose();
		whiteDot.dispose();
		rendererTable.add(scrollPane);
		
		String close_label = context.getString("but_label_close");
		TextButton closeButton = new TextButton(close_label, gskin, "button_big");
		closeButton.addListener(
			new ClickListener() {
				@Override
				public void clicked(final InputEvent event, final float x, final float y) {
					hide();					
				}				
			}				
		);
		// Enlarged to 150% of its preferred width and 130% of its preferred height.
		buttonTable.add(closeButton).size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f).padTop(context.padding);
	}
	
	/**
	 * Recomputes each setting row's label and icon from the current settings and language and
	 * pushes them into the row found by name. Rows the dialog lacks give null from findActor and
	 * are skipped: row 2 always, and row 5 when fullscreen is unavailable. Labels are re-read too,
	 * so a language change from the sub-dialog updates their text.
	 */
	public void refreshCheckmarks() {
		int[] rows = new int[]{1,2,3,4,5,6};	
		for (int m = 0; m < rows.length; ++m) {	
			int rowItem = rows[m];
			String description = "";
			TextureRegion region = null;
			switch(rowItem) {
			case 1:	
				description = context.getString("window_settings_sounds");
				if (context.getSettings().soundsOn) region = context.getAssets().uiAtlas.findRegion("blue_boxCheckmark");
				else region = context.getAssets().uiAtlas.findRegion("grey_box");
				break;	
			case 3:
				description = context.getString("window_settings_language");
				region = context.getAssets().getFlagRegion(context.getLanguage());
				break;
			case 4: 
				description = context.getString("window_settings_orientation");
				region = context.getAssets().uiAtlas.findRegion("orientation" + context.getSettings().orientation);
				break;
			case 5:
				description = context.getString("window_settings_fullscreen");
				if (context.getSettings().fullscreenOn == 1) region = context.getAssets().uiAtlas.findRegion("blue_boxCheckmark");
				else region = context.getAssets().uiAtlas.findRegion("grey_box");
				break;	
			case 6:
				description = context.getString("window_settings_notifications");
				if (context.getSettings().notificationsOn) region = context.getAssets().uiAtlas.findRegion("blue_boxCheckmark");
				else region = context.getAssets().uiAtlas.findRegion("grey_box");
				break;	
			}
			SettingRow row = findActor("WINDOW_SETTING" + rowItem);
			if (row != null) row.update(description, region);
		}
	}
}
