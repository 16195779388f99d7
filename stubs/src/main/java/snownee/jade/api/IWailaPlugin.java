// Stand-in for Jade 11 IWailaPlugin: registers server data providers and client tooltip components.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
