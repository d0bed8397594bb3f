// Stand-in for Minecraft's Level: solid 1x1x1 blocks and the entities in them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final Set<BlockPos> blocks = new HashSet<>();
    public final List<Entity> entities = new ArrayList<>();

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return entities.stream().filter(entity -> type.isInstance(entity) && entity.getBoundingBox().intersects(area))
                .map(type::cast).toList();
    }

    /** The nearest block face the ray reaches, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        // A miss carries a null block position here, whereas vanilla's miss carries the block
        // containing the ray's end.
        BlockHitResult nearest = new BlockHitResult(context.to(), null);
        for (BlockPos pos : blocks) {
            Optional<Vec3> hit = new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1)
                    .clip(context.from(), context.to());
            if (hit.isPresent() && hit.get().distanceToSqr(context.from())
                    <= nearest.getLocation().distanceToSqr(context.from())) {
                nearest = new BlockHitResult(hit.get(), pos);
            }
        }
        return nearest;
    }

    public void tick() {
        entities.forEach(Entity::tick);
    }
}
