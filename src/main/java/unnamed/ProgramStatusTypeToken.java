/*
 * Subclasses TypeHolder with the nested status-map type as its argument and keeps the ProgramDao
 * it is built with.
 */
package unnamed;

import com.lorsarex.sports.model.plan.ExcerciseProgramStatus;

import java.util.Map;

final class ProgramStatusTypeToken extends TypeHolder<Map<String, Map<String, ExcerciseProgramStatus>>> {
    final ProgramDao store;
    ProgramStatusTypeToken(ProgramDao store) {
		this.store = store;
	}
}
