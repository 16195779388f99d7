// Stand-in for Forge 1.20.1 FluidType: the shared properties of a fluid's source and flowing forms.
package net.minecraftforge.fluids;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;

    @Nullable
    private final String descriptionId;
    private final boolean canConvertToSource;

    /**
     * Keeps only the description id and the source flag; Forge's FluidType also keeps light level,
     * density, temperature and viscosity from these properties.
     */
    public FluidType(Properties properties) {
        descriptionId = properties.descriptionId;
        canConvertToSource = properties.canConvertToSource;
    }

    // "fluid_type.<namespace>.<path>" of its registry id unless the properties set one
    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        ResourceLocation id = ForgeRegistries.FLUID_TYPES.getKey(this);
        if (id == null) throw new IllegalStateException("Fluid type is not registered");
        return "fluid_type." + id.m_135827_() + "." + id.m_135815_();
    }

    public boolean canConvertToSource(FluidStack stack) {
        return canConvertToSource;
    }

    // the client asks each fluid type for its textures and tints
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static final class Properties {
        @Nullable
        private String descriptionId;
        private int lightLevel = 0;
        private int density = 1000;
        private int temperature = 300;
        private int viscosity = 1000;
        private boolean canConvertToSource = false;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }
    }
}
