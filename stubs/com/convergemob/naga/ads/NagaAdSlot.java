/* Stand-in for the naga ad SDK (com.convergemob.naga): an ad request. */
package com.convergemob.naga.ads;

public final class NagaAdSlot {

    final String placementId;
    final String[] itemIds;

    private NagaAdSlot(String placementId, String[] itemIds) {
        this.placementId = placementId;
        this.itemIds = itemIds;
    }

    public static final class Builder {
        private String placementId;
        private String[] itemIds;

        public Builder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder placementItemIds(String[] itemIds) {
            this.itemIds = itemIds;
            return this;
        }

        /** The extra is reported to the ad server; there is none here. */
        public Builder mediaExtra(String mediaExtra) {
            return this;
        }

        public NagaAdSlot build() {
            return new NagaAdSlot(placementId, itemIds);
        }
    }
}
