// Stand-in for EMI 1.x EmiPlugin: an EMI plug-in, called by the EMI host to register categories and recipes.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
