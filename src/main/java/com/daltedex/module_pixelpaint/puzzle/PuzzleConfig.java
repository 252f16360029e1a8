package com.daltedex.module_pixelpaint.puzzle;

/**
 * The running game's board settings: which image (game id), where its piece files are, how many
 * pieces a side, the piece edge and overlap in image units, and the image-to-screen scale.
 */
public class PuzzleConfig {
    /**
     * One shared instance for the whole process. The setters change it in place and return it so
     * calls can be chained.
     */
    private static final PuzzleConfig INSTANCE = new PuzzleConfig();

    private String gameId;
    private String assetsFolderPath;
    private int slice;
    private int sliceSize;
    private int panelSize;
    private int overlap;
    /**
     * Scale starts at 1, so image units equal screen pixels until setScale is called.
     */
    private float scale = 1F;

    public static PuzzleConfig get() {
        return INSTANCE;
    }

    public PuzzleConfig setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public PuzzleConfig setAssetsFolderPath(String assetsFolderPath) {
        this.assetsFolderPath = assetsFolderPath;
        return this;
    }

    public PuzzleConfig setSlice(int slice) {
        this.slice = slice;
        return this;
    }

    public PuzzleConfig setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
        return this;
    }

    public PuzzleConfig setPanelSize(int panelSize) {
        this.panelSize = panelSize;
        return this;
    }

    public PuzzleConfig setOverlap(int overlap) {
        this.overlap = overlap;
        return this;
    }

    public PuzzleConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAssetsFolderPath() {
        return assetsFolderPath;
    }

    public int getSlice() {
        return slice;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public int getPanelSize() {
        return panelSize;
    }

    public int getOverlap() {
        return overlap;
    }

    public float getScale() {
        return scale;
    }

    /** Distance between two neighbouring cells, in image units. */
    public int getPitch() {
        // Integer division: panel 600 with slice 4 gives 150, and panel 601 still gives 150. An
        // unset slice of 0 gives 0 instead of dividing by zero.
        return slice > 0 ? panelSize / slice : 0;
    }
}
