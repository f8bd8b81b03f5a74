/*
 * Keeps the player's coin balance in memory and writes it to preferences after every change in
 * scrambled form: the count's digits become letters, a six-character prefix is added, and the
 * result goes through Codec.encrypt and StringUtils.encode. loadCoins reverses those steps,
 * starting at 100 when nothing is stored and at 0 when the stored value cannot be read back.
 * Static helpers format amounts as colour-marked text and map product ids to coin amounts.
 */
package app.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import java.util.Random;

import app.util.Codec;
import app.util.StringUtils;

public class CoinWallet {

	public static final Color coinColor=new Color(0xFED218FF);
	private Random random = new Random();
	private final Game game;
	private final Preferences prefs;

	private int coins = 0;
	
	public CoinWallet(Game game, Preferences prefs) {
		this.game = game;
		this.prefs = prefs;
	}

	/**
	 * Adds a signed amount and saves at once; it returns the amount as given, so a spend returns a
	 * negative number.
	 */
	public synchronized int addCoins(int amount) {

		this.coins += amount;
		saveCoins();
		return amount;
	}

	/**
	 * Puts data in place of every $$$ in the localized text; empty text or empty data returns the
	 * text unchanged.
	 */
	public String formatText(String key, String data) {
		String text = game.getString(key);
		if (StringUtils.isEmpty(text) || StringUtils.isEmpty(data)) {
			return text;
		}
		
		return text.replace("$$$", data);
		
	}

	public void loadCoins() {
		
		coins = 0;
		String str = prefs.getString("configc");
		if (StringUtils.isEmpty(str)) {
			coins=100;
		} else {
			str = StringUtils.decode(str);
			if (!StringUtils.isEmpty(str)) {
				str = Codec.decrypt(str);
				// skip the 6-character prefix
				if (! StringUtils.isEmpty(str) && str.length()>=6) {
					str = str.substring(6);
					coins = decodeCount(str);
				}
			}

		}
		
		
	}
	/**
	 * Maps each decimal digit to a letter counting up from 'F', so 25 becomes "HK"; zero or
	 * negative counts are stored as "F", which reads back as 0.
	 */
	private String encodeCount(int count) {
		
		if (count<=0) {
			return "F";
		}
		com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
		String strNumber = "" + count;
		for (int i = 0; i < strNumber.length(); i++) {
			// shift each digit to a letter starting at 'F'
			char c = strNumber.charAt(i);
			char c2 = (char) (c - 48 + 70);
			builder.append(c2);
		}
		return builder.toString();
	}

	/**
	 * Reverses encodeCount; a character that does not map back to a digit makes parsing fail and
	 * gives 0.
	 */
	private int decodeCount(String encryptedcount) {

		if (StringUtils.isEmpty(encryptedcount)) {
			return 0;
		}
		com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
		for (int i = 0; i < encryptedcount.length(); i++) {
			char c = encryptedcount.charAt(i);
			char c2 = (char) (c - 70 + 48);
			builder.append(c2);
		}

		try {
			return Integer.parseInt(builder.toString());
		} catch (Exception e) {
			return 0;
		}

	}
	public int getCoins() {
		return coins;
	}
	
	public String getCoinsText(boolean currency) {
		
		return  formatCoins(coins,currency);
	}
	
	public static String formatCoins(int n,boolean currency) {
		
		if (currency) {
			return formatCoinsWithSymbol(n);
		} else {
			return formatCoinsWithoutSymbol(n);
		}
		
	}
	
	/**
	 * Wraps the number in font colour markup matching coinColor and appends a registered sign as
	 * the currency symbol.
	 */
	public static String formatCoinsWithSymbol(int n) {
		
		
		return "[#FED218]"+n+"[]"+" \u00ae";
	}
	
	public static String formatCoinsWithoutSymbol(int n) {
		
		
		return "[#FED218]"+n+"[]";
	}
	
	/**
	 * When the balance is short it returns 0 and leaves the balance alone; otherwise it returns
	 * the negative amount from addCoins.
	 */
	public synchronized int spendCoins(int coins) {

		if (this.coins<coins) {
			return 0;
		}
		return addCoins(-coins);

	}
	
	private void saveCoins() {

		String content = encodeCount(coins);
		String encodedKey = Codec.encrypt("VELORA" + content, random);
		String key = StringUtils.encode(encodedKey);

		prefs.putString("configc", key);
		prefs.flush();
	}


	/**
	 * Empty or unknown product ids give 0.
	 */
	public static int priceForProduct(String productId) {
		if (StringUtils.isEmpty(productId)) {
			return 0;
		}
		if (productId.equals("coins10")) {return 120; }
		if (productId.equals("coins20")) {return 280; }
		if (productId.equals("coins30")) {return 650; }
		if (productId.equals("coins40")) {return 1500; }
		if (productId.equals("coins50")) {return 4000; }
		
		return 0;
	}

	/**
	 * A coin amount sent as text, e.g. by the platform for a paid pack.
	 */
	public static int parse(String text) {
		// Throws NumberFormatException when the trimmed text is not an integer.
		return Integer.parseInt(text.trim());
	}
}
