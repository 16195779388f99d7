// Stand-in for Jade 11 IPluginConfig: plug-in options; the mod reads none.
package snownee.jade.api.config;

public interface IPluginConfig {
}
