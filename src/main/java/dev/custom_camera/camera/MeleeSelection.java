package dev.custom_camera.camera;

import java.util.Collection;
import java.util.Optional;

/** Pure ranking for melee magnetism. */
public final class MeleeSelection {
	public static final double HALF_CONE_DEGREES = 45.0;
	/**
	 * cos 45° is about 0.707; a smaller dot means the candidate lies outside the 90-degree front
	 * cone.
	 */
	private static final double MIN_DOT = Math.cos(Math.toRadians(HALF_CONE_DEGREES));
	private static final double RETENTION_MARGIN = 0.16;

	private MeleeSelection() { }

	public record Candidate(int id, double facingDot, double distanceSquared, boolean visible) {
		public Candidate {
			if (!Double.isFinite(facingDot) || facingDot < -1.0 || facingDot > 1.0
					|| !Double.isFinite(distanceSquared) || distanceSquared < 0.0) {
				throw new IllegalArgumentException("Invalid melee geometry");
			}
		}
	}

	/**
	 * Lower score is better. The previous target is only favored if it remains
	 * visible and in the active cone and range; ties go to the lower id.
	 */
	public static Optional<Candidate> select(Collection<Candidate> candidates,
			double reach, Integer previousId) {
		if (!Double.isFinite(reach) || reach <= 0.0) return Optional.empty();
		Candidate best = null;
		double bestScore = Double.POSITIVE_INFINITY;
		for (Candidate candidate : candidates) {
			if (!candidate.visible() || candidate.facingDot() < MIN_DOT
					|| candidate.distanceSquared() > reach * reach) continue;
			// The angle term runs from 0 dead ahead to 1 at the cone edge, and distance adds up to
			// 0.35 at full reach. Dot 0.9 at 1.5 of reach 3 gives 0.341 + 0.175 ≈ 0.52.
			double score = (1.0 - candidate.facingDot()) / (1.0 - MIN_DOT)
					+ 0.35 * Math.sqrt(candidate.distanceSquared()) / reach;
			// Another candidate must beat the previous target by more than 0.16 to replace it.
			if (previousId != null && previousId == candidate.id()) score -= RETENTION_MARGIN;
			if (score < bestScore
					|| score == bestScore && (best == null || candidate.id() < best.id())) {
				best = candidate;
				bestScore = score;
			}
		}
		return Optional.ofNullable(best);
	}
}
