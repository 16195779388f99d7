// Stand-in for Immersive Engineering's StackWithChance: an output given with a chance from 0 to 1.
package blusunrize.immersiveengineering.api.crafting;

public record StackWithChance(TagOutput stack, float chance) {
}
