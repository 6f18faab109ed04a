package fenvedex.tools.weddingcountdown.helpers;

/**
 * Stand-in for the in-app billing helper's inventory: billing is unavailable here, so nothing is
 * owned.
 */
public class Inventory {
    public boolean hasPurchase(String sku) {
        return false;
    }
}
