/*
 * Writes the auto-scroll switch state straight into the shared AppConfig.vipRoomAutoScroll flag,
 * so the change applies before VIPRoomSetActivity saves it.
 */
package com.syvenex.jrwx.activity;

import android.widget.CompoundButton;

import app.quota.AppConfig;

import org.jetbrains.annotations.Nullable;

public final class AutoScrollCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(@Nullable CompoundButton compoundButton, boolean b) {
        AppConfig.vipRoomAutoScroll = b;
    }
}
