/*
 * Presents a scrollable dialog that lists the puzzle's mandatory words and its optional extra
 * answers, each as a numbered line with color markup, and lets the player spend one coin to reveal
 * a random hidden extra answer. The constructor turns the Puzzle into markup strings in wordLines.
 * build then lays those strings out as Labels in a grid and keeps them in wordLabels, so a later
 * reveal can rewrite a single line. Tapping a revealed word pops up a dictionary image beneath it
 * that opens an online dictionary page when tapped; tapping the same word again, or calling
 * clearPreview, animates the image away.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.ui.ActorUtils;
import app.ui.BaseDialog;
import app.ui.Layout;
import app.util.StringUtils;

public class ExtrasDialog extends BaseDialog {
    LevelScreen screenContext;
    Game gameContext;
    /**
     * One markup line per word, with the fixed words first and the extra answers after them, so
     * index i here matches wordLabels[i].
     */
    String[] wordLines;
    /**
     * Number of mandatory words; it is also the offset at which the extra answers start in
     * wordLines and wordLabels.
     */
    int fixedWordCount;
    /**
     * Number of extra answers, shown as the denominator of the extras counter.
     */
    int extraWordCount;
    Label extrasLabel;
    TextButton discoverButton;
    Label[] wordLabels;
    Puzzle wordState;
    /**
     * Underscore strings indexed by length, so blanks[n] holds n underscores for a hidden word of
     * n letters; index 0 is empty and the longest entry has 20.
     */
    private static String[] blanks = new String[]{"", "_", "__", "___", "____", "_____", "______",
            "_______", "________", "_________", "__________", "___________", "____________", "_____________",
            "______________", "_______________", "________________", "_________________", "__________________",
            "___________________", "____________________"};
    /**
     * Together with lastPreviewWord this describes the open preview; both are null when no preview
     * is shown.
     */
    Image previewImage;
    String lastPreviewWord;


    /**
     * The word lines are built here, before build runs, so build can rely on wordLines,
     * fixedWordCount and extraWordCount being set.
     */
    public ExtrasDialog(LevelScreen screenContext, Puzzle wordState) {
        super(screenContext.getContext().getString("but_label_showextra"),
                screenContext.getContext().getSkin(), "dialog");

        this.screenContext = screenContext;
        this.gameContext = screenContext.getContext();
        this.wordState = wordState;

        // build word list
        buildWordList();
    }

    /**
     * One listener instance is shared by every word label; the event's listener actor identifies
     * which label was tapped.
     */
    ClickListener tapListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (event != null && event.getListenerActor() != null)
                onWordTapped(event.getListenerActor(), x, y);
        }
    };

    private void onWordTapped(Actor listenerActor, float x, float y) {
        if (listenerActor != null) {
            Label label = (Label)listenerActor;

            String text = label.getText().toString();
            // Empty padding labels and very short texts are ignored; every line with markup is
            // longer than five characters.
            if (StringUtils.isEmpty(text) || text.length() <= 5) {
                return;
            }

            // Drops the closing tag of a revealed word, so the word itself follows the last
            // remaining ']'. Example: "[#909090]3.[] [#79EA09]CAT[]" becomes "[#909090]3.[]
            // [#79EA09]CAT", and the text after the last ']' is "CAT". A hidden line such as
            // "[#909090]3.[] ___" has no trailing tag and yields "___", which showPreview rejects.
            if (text.substring(text.length() - 2, text.length()).equals("[]")) text = text.substring(0, text.length() - 2);

            int lastPos = text.lastIndexOf(']');
            if (lastPos >= 0) {
                String stripped = text.substring(lastPos + 1).trim();
                showPreview(stripped, label);
            }
        }
    }

    private void openDictionary(String word) {
        word = word.toLowerCase();
        String language = wordState.languageCode();

        // The puzzle's language code selects the subdomain, and the lowercased word is the page
        // path.
        String url = "http://" + language + ".m.wiktionary.org/wiki/" + word;
        Gdx.net.openURI(url);
    }

    private void showPreview(String word, Label wordActor) {
        // The previous word is saved before clearPreview resets it, so a second tap on the same
        // word only closes the preview instead of reopening it.
        String lastPreview = lastPreviewWord;
        clearPreview();

        // Words of two letters or fewer and hidden lines, which start with an underscore, get no
        // preview.
        if (word == null || word.length() <= 2 || word.charAt(0) == '_') return;

        Group group = wordActor.getParent();

        if (StringUtils.isEmpty(lastPreview) || !lastPreview.equals(word)) {
            Image image = new Image(gameContext.getAssets().getRegion("dictionary_" + wordState.languageCode()));
            // The width is fixed at 15 units and the height follows the aspect ratio of the
            // region.
            float targetWidth = gameContext.unitWidth * 15f;
            float targetRatio = image.getHeight() / image.getWidth();
            float targetHeight = targetRatio * targetWidth;
            // Starts at zero width so that the sizeTo action below grows it horizontally to full
            // width in 0.2 seconds.
            image.setSize(0f, targetHeight);

            // Placed directly under the word label, in the coordinates of the label's parent.
            float x = wordActor.getX(), y = wordActor.getY() - targetHeight;
            // Shifts the image left so it ends at the group's right edge; for example, group width
            // 600, x 500 and width 150 move x to 450.
            if (x + targetWidth > group.getWidth()) x -= (x + targetWidth - group.getWidth());
            // If there is no room below the label, the image goes just above it instead.
            if (y < 0f) y = wordActor.getY() + wordActor.getHeight();

            image.setPosition(x, y);
            image.addAction(Actions.sequence(
                    Actions.sizeTo(targetWidth, targetHeight, 0.2f, Interpolation.sine)
            ));
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    openDictionary(word);
                }
            });

            // Added to the word table itself, so the preview scrolls together with the words.
            group.addActor(image);
            previewImage = image;
            lastPreviewWord = word;
        }
    }

    /**
     * Reveals one extra answer for one coin, rewrites its line with a colored background, plays it
     * as a move on the screen, and refreshes the button and counter.
     */
    private void addExtraWord() {
        if (wordState.answerCount() == 0) return;
        // Nothing is left to reveal once every answer has a hint.
        if (wordState.hintCount() >= wordState.answerCount()) return;

        if (this.gameContext.getWallet().getCoins() >= 1) {
            // find index
            int index = findMissingIndex();
            // A negative index means no answer without a hint was found, and then no coin is
            // spent.
            if (index >= 0) {
                // get hint word
                String word = wordAt(index);

                // build updated text
                StringBuilder builder = new StringBuilder();
                // Same markup as a hinted line from buildWordList; the number is the one-based
                // position in the answer list.
                builder.append("[#909090]").append(index + 1).append(".[] ");
                builder.append("[#90FF39]").append(word).append("[]");

                // update text of corresponding label
                Label label = wordLabels[index + fixedWordCount];
                // Extra answers follow the fixed words in wordLabels, so answer index 2 with 10
                // fixed words is label 12.
                label.setText(builder.toString());

                // give label colored background
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
                // A single pixel serves as the label's background image.
                pixmap.setColor(new Color(0.0f, 0.4f, 0.0f, 0.6f));
                pixmap.fill();
                Label.LabelStyle style = new Label.LabelStyle(gameContext.getAssets().fonts.regular, Color.WHITE);
                style.background = new Image(new Texture(pixmap)).getDrawable();
                // The pixmap can be released once the Texture has been created from it.
                pixmap.dispose();
                label.setStyle(style);

                // spend 1 coin and update coin display
                int coins = this.gameContext.getWallet().spendCoins(1);
                screenContext.showBonus(coins);

                // create move
                screenContext.playMove(word);

                // update button state
                updateDiscoverButton();
            }
        } else {
            // Not enough coins: show message 13 instead of revealing a word.
            this.gameContext.showMessage(13);
        }

        // update extras label
        int numWords = wordState.hintCount();

        // Runs in both branches, so the counter is refreshed even when no word was revealed.
        extrasLabel.setText(gameContext.getString("but_label_extras") + " (" + numWords + " / " + extraWordCount + ")");
    }

    /**
     * Collects the indices of all answers without a hint and picks one at random with the game's
     * generator; it returns -1 when there is none.
     */
    private int findMissingIndex() {
        // this method finds a random hint which has not yet been requested
        ArrayList<Integer> indices = new ArrayList<Integer>();
        if (wordState != null && wordState.answers != null && wordState.answers.size() > 0) {
            for (int i = 0; i < wordState.answers.size(); i++) {
                String word = wordState.answers.get(i);
                if (!wordState.hasHint(word)) {
                    indices.add(i);
                }
            }
        }

        if (indices.size() == 0) return -1;
        // A single candidate is returned without drawing a random number.
        if (indices.size() == 1) return indices.get(0);

        return indices.get(gameContext.getRandom().nextInt(indices.size()));
    }

    /**
     * A missing answer list or an out-of-range index gives an empty string instead of throwing.
     */
    private String wordAt(int index) {
        // this method returns a hint word by index (index over hint list)
        String result = "";
        if (wordState != null && wordState.answers != null && wordState.answers.size() > 0) {
            if (index >= 0 && index < wordState.answers.size()) {
                result = wordState.answers.get(index);
            }
        }
        return result;
    }

    /**
     * wordLines is reset first, so a null puzzle leaves an empty array and both counts unchanged.
     */
    private void buildWordList() {
        // this method builds a list of words for the dialog
        wordLines = new String[0];
        if (wordState == null) return;
        if (wordState.words != null) fixedWordCount = wordState.words.size();
        if (wordState.answers != null) extraWordCount = wordState.answers.size();
        int totalWordCount = fixedWordCount + extraWordCount;
        wordLines = new String[totalWordCount];
        StringBuilder builder = new StringBuilder();

        // build lines for [mandatory] fixed words
        int counter = 0;
        if (fixedWordCount > 0) {
            for (int i = 0; i < wordState.words.size(); ) {
                builder.setLength(0);
                String word = wordState.words.get(i).text;
                // ++i makes the displayed number one-based, while i - 1 below still points at the
                // current word; for example, the first word prints "1." and checks words.get(0).
                builder.append("[#909090]").append(++i).append(".[] ");
                if (wordState.words.get(i - 1).found) {
                    // word was solved
                    builder.append("[#79EA09]").append(word).append("[]");
                } else {
                    // word was not solved
                    builder.append(blanksFor(word));
                }
                wordLines[counter++] = builder.toString();
            }
        }

        // build lines for extra words
        if (extraWordCount > 0) {
            // Numbering restarts at 1 for the extra answers, but counter keeps running, so these
            // lines land after the fixed words in wordLines.
            for (int i = 0; i < wordState.answers.size(); ) {
                builder.setLength(0);
                String answer = wordState.answers.get(i);
                builder.append("[#909090]").append(++i).append(".[] ");
                // Whether an extra answer is shown depends on hasHint, not on whether the player
                // found it.
                if (wordState.hasHint(answer)) {
                    // word was requested
                    builder.append("[#79EA09]").append(answer).append("[]");
                } else {
                    // word was not yet requested
                    builder.append(blanksFor(answer));
                }
                wordLines[counter++] = builder.toString();
            }
        }
    }

    /**
     * Lays out a scrolling word grid above the discover and close buttons. It needs wordLines from
     * the constructor and fills wordLabels, extrasLabel and discoverButton for later use.
     */
    @Override
    public void build(Stage stage) {

        // padding
        pad(gameContext.padding);
        padTop(gameContext.padding * 3.0f);

        Skin skin = getSkin();

        // create main table
        Table table = new Table(skin);
        add(table).expand().fill();
        row();

        // create table containing buttons
        Table buttons = new Table(skin);
        add(buttons);

        // create the table with words
        Table wordTable = new Table(skin);
        // The cell width is rounded to whole pixels, and this width times the column count also
        // sets the button widths below.
        float cellWidth = Math.round(gameContext.unitWidth * 13.0f);
        float cellHeight = gameContext.lineHeight * 1.3f;
        float cellPad = gameContext.padding / 4.0f;

        // add dictionary instructions
        String instructions = "[#AAAAAA]" + gameContext.getString("but_label_dictionary") + ".[]";
        Label instructionLabel = new Label(instructions, skin, "label_tiny");
        instructionLabel.setWrap(true);
        table.add(instructionLabel).width(gameContext.unitWidth * 26.0f).align(Align.left).padBottom(cellPad);
        table.row();

        // how many columns?
        int columns = Layout.isWide() ? 3 : 2;

        // add words label
        int solvedCount = wordState.countSolvedWords();
        Label label;
        // Header for the fixed words; for example, four solved out of ten reads "(4 / 10)".
        label = new Label(gameContext.getString("but_label_words") + " (" + (solvedCount) + " / " + fixedWordCount + ")", skin, "label_small");
        wordTable.add(label).size(cellWidth, cellHeight).padLeft(cellPad).padBottom(cellPad / 2).padTop(cellPad / 2);
        wordTable.row();

        // add word labels
        wordLabels = new Label[wordLines.length];
        // At least 16 cells are created. Cells past the end of wordLines get empty labels so that
        // short lists still fill the grid, and only real lines are kept in wordLabels.
        for (int i = 0; i < Math.max(16, wordLines.length); i++) {
            // add separator before the first extra word, after the fixed words if there are any
            if (i == fixedWordCount && extraWordCount > 0) {
                // The extras header gets its own row when the loop reaches the first extra answer,
                // and it is stored so that addExtraWord can update its counter.
                wordTable.row();
                label = new Label(gameContext.getString("but_label_extras")
                        + " (" + wordState.hintCount() + " / " + extraWordCount + ")", skin, "label_small");
                wordTable.add(label).size(cellWidth, cellHeight).padLeft(cellPad).padBottom(cellPad / 2).padTop(cellPad * 2.0f);
                wordTable.row();

                // remember
                extrasLabel = label;
            }

            // Starts a new row every columns cells; with 2 columns, cells 0 and 1 share a row and
            // cells 2 and 3 share the next.
            if (i % columns == 0) {
                wordTable.row().colspan(columns);
            }

            String word = i < wordLines.length ? wordLines[i] : "";
            label = new Label(word, skin, "label_small");
            wordTable.add(label).size(cellWidth, cellHeight).padLeft(cellPad);
            // Empty padding labels also get the listener; onWordTapped ignores them because their
            // text is empty.
            label.addListener(tapListener);

            // register label if related to a real word
            if (i < wordLines.length) wordLabels[i] = label;
        }

        // place word table into a scroll pane
        ScrollPane scrollPane = new ScrollPane(wordTable, skin);
        scrollPane.setScrollbarsOnTop(true);
        table.add(scrollPane);
        table.row();

        // create discover button
        TextButton extraButton = new TextButton(gameContext.getString("but_label_discoverword")
                + " (" + CoinWallet.formatCoinsWithSymbol(1) + ")", skin, "button_normal");
        extraButton.setStyle(ActorUtils.createButtonStyle(extraButton, gameContext.getAssets().fonts.regular));
        extraButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addExtraWord();
            }
        });
        buttons.add(extraButton).padTop(gameContext.padding).width(cellWidth * columns);
        buttons.row();
        discoverButton = extraButton;
        // Must run after discoverButton is assigned; it disables the button at once if every
        // answer is already hinted.
        updateDiscoverButton();

        // add button into dialog
        Actor button = new TextButton(gameContext.getString("but_label_close"), skin, "button_big");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        buttons.add(button).pad(gameContext.padding).width(cellWidth * columns);
    }

    /**
     * Shrinks the current preview to zero width over 0.2 seconds and then removes it. The fields
     * are cleared at once, so a new preview can appear while the old one is still animating out.
     */
    public void clearPreview() {
        if (previewImage != null) {
            previewImage.addAction(Actions.sequence(
                    Actions.sizeTo(0f, previewImage.getHeight(), 0.2f, Interpolation.sine),
                    Actions.removeActor()
            ));
            previewImage = null;
            lastPreviewWord = null;
        }
    }

    private void updateDiscoverButton() {
        // Disabled once the hints reach the number of answers, the same condition that makes
        // addExtraWord return early.
        discoverButton.setDisabled(wordState.hintCount() >= wordState.answerCount());
    }

    private String blanksFor(String word) {
        // The word length is used as the index, so words must have at most 20 letters, the longest
        // entry in blanks.
        return blanks[word.length()];
    }
}
