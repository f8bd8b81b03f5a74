/*
 * Rebuilds the table for one month on every setData call. The layout is a header with back and
 * next arrows around the month name, a row of weekday names from Monday, then the days in week
 * rows with empty cells before the 1st. Sizes come from the table's current width and height, so
 * it must be sized before setData. Days outside startDate..today are grey and ignore clicks;
 * clicks on the arrows and on playable days go to the Listener.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Locale;

import app.util.MonthCalendar;

/**
 * A month of daily puzzles: arrows change the month, playable days can be chosen, each day shows
 * its state (dayStates 1 completed, 2 started) and the chosen day is marked.
 */
public class CalendarGrid extends Table {
    public static final Color FILL_COLOR = new Color(0x1B2A5760);
    public static final Color BORDER_COLOR = new Color(0x2B3A67FF);
    static final Color DONE_COLOR = new Color(0x66CC66FF), STARTED_COLOR = new Color(0xF0A030FF);

    public interface Listener {
        /** A playable day of this month was chosen. */
        void onDayChosen(int day);

        /** The month moves by months (-1 back, 1 on). */
        void onMonthMoved(int months);
    }

    /** The language of the month and weekday names. */
    public Locale locale = Locale.getDefault();

    public CalendarGrid(Skin skin) {
        super(skin);
    }

    public void setData(MonthCalendar.Month month, TextureAtlas atlas, final Listener listener) {
        // clearChildren drops the previous month's cells and rows so setData can be called again.
        clearChildren();
        top();
        // Rows of a ninth and a half of the height: the lowest row and a half stay free (Play button).
        float cw = getWidth() / 7, ch = getHeight() / 9.5f, pad = Math.min(cw, ch) * 0.05f;
        TextureRegionDrawable cell = new TextureRegionDrawable(atlas.findRegion("button"));
        int monthId = month.year * 100 + month.month;
        // Comparing the yyyymm id with startDate / 100 and today / 100 shows back only after the
        // first playable month and next only before today's month. With startDate 20180415, back
        // is hidden on April 2018. A hidden arrow keeps its cell, so the title stays centred.
        Label back = arrow("<", monthId > month.startDate / 100, listener, -1);
        Label next = arrow(">", monthId < month.today / 100, listener, 1);
        String name = java.time.Month.of(month.month).getDisplayName(TextStyle.FULL_STANDALONE, locale);
        add(back).size(cw, ch);
        add(new Label(name + " " + month.year, getSkin())).colspan(5).height(ch);
        add(next).size(cw, ch);
        row();
        for (int i = 0; i < 7; i++) {
            Label label = new Label(DayOfWeek.of(i + 1).getDisplayName(TextStyle.SHORT, locale), getSkin(), "label_tiny");
            label.setAlignment(Align.center);
            add(label).size(cw, ch);
        }
        // Slots count from the start of the first week row: with firstWeekday 2, slots 0 and 1
        // stay empty and slot 2 is day 1. row() at every multiple of 7 also ends the weekday
        // header before the first week.
        for (int slot = 0; slot < month.firstWeekday + month.dayCount; slot++) {
            if (slot % 7 == 0) row();
            final int day = slot - month.firstWeekday + 1;
            if (day < 1) {
                add().size(cw, ch);
                continue;
            }
            int date = monthId * 100 + day;
            // yyyymmdd ints order like the dates they stand for, so plain comparison tests the
            // range.
            boolean playable = date >= month.startDate && date <= month.today;
            Label label = new Label(String.valueOf(day), getSkin());
            label.setAlignment(Align.center);
            Color color = month.dayStates[day] == 1 ? DONE_COLOR : month.dayStates[day] == 2 ? STARTED_COLOR : null;
            // The chosen day's colour replaces its state colour.
            if (day == month.day) color = BORDER_COLOR;
            Table box = new Table(getSkin());
            if (color != null) box.setBackground(cell.tint(color));
            box.add(label).expand().fill();
            if (!playable) label.setColor(Color.GRAY);
            else box.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    listener.onDayChosen(day);
                }
            });
            add(box).size(cw - 2 * pad, ch - 2 * pad).pad(pad);
        }
    }

    private Label arrow(String text, boolean enabled, final Listener listener, final int months) {
        Label label = new Label(text, getSkin(), "label_big");
        label.setAlignment(Align.center);
        label.setVisible(enabled);
        label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onMonthMoved(months);
            }
        });
        return label;
    }
}
