/*
 * Lists the glyphs of the hh.ttf icon font. Each constant pairs a fixed character with a key built
 * from its own name, so Iconify can map a key such as hh-star-full to the character drawn from
 * that font.
 */
package com.pelvofen.icons;

import com.joanzapata.iconify.Icon;

public enum IconGlyph implements Icon {
    hh_mail('\ue609'),
    hh_google('\ue60a'),
    hh_facebook('\ue60d'),
    hh_instagram('\ue60e'),
    hh_twitter('\ue60f'),
    hh_chrome('\ue610'),
    hh_star_full('\ue60b'),
    hh_star_empty('\ue60c'),
    hh_enlarge('\ue608'),
    hh_plus_outline('\ue600'),
    hh_minus_outline('\ue607'),
    hh_message('\ue601'),
    hh_cog_outline('\ue604'),
    hh_database('\ue605'),
    hh_power_outline('\ue606'),
    hh_messages('\ue602'),
    hh_warning('\ue002'),
    hh_textsms('\ue061'),

    hh_check('\ue206'),
    hh_close('\ue209'),
    hh_menu('\ue20e'),
    hh_keyboard_control('\ue20f'),
    hh_share('\ue25a'),
    hh_done('\ue28a'),
    hh_done_all('\ue28b'),
    hh_help('\ue29b'),
    hh_query_builder('\ue2c2'),
    hh_search('\ue2ca'),

    hh_camera('\ue603');

    /**
     * Set once per constant in the constructor and returned unchanged by b().
     */
    private final char mCharacter;

    // Icon key: constant name with underscores replaced by dashes.
    @Override
    public final String a() {
        // For example, hh_done_all becomes hh-done-all. Only underscores change, so the hh prefix
        // stays in every key.
        return name().replace('_', '-');
    }

    @Override
    public final char b() {
        return mCharacter;
    }

    IconGlyph(char character) {
        mCharacter = character;
    }

}
