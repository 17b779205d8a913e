package com.belraren.chinesesystem;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

/** Quick settings tile of a toggle: shows whether what it toggles is on. */
public class BelrarenTileService extends TileService {

    public final void updateTile(boolean active) {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        tile.setState(active ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.updateTile();
    }
}
