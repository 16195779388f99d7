// Stand-in for Minecraft 1.20.1 ModelManager (with Forge's getModel): baked models by id, the missing model otherwise.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    public final BakedModel missingModel = new BakedModel() {
    };

    // The host adds each model it bakes.
    public void register(ResourceLocation id, BakedModel model) {
        models.put(id, model);
    }

    public BakedModel getModel(ResourceLocation id) {
        return models.getOrDefault(id, missingModel);
    }
}
