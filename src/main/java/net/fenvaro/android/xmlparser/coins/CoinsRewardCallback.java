package net.fenvaro.android.xmlparser.coins;

/**
 * The coins rules of the rewarded-video dialog: coins needed to remove ads and the most one can hold.
 */
public interface CoinsRewardCallback {
    /**
     * Coins needed before the ads can be removed.
     */
    int getRequiredCoins();

    /**
     * The most coins one can hold.
     */
    int getMaxCoins();
}
