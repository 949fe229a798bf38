/*
 * A concurrent map from an integer key to a list of integers, filled by
 * DotTypeStore.queryDotTypes.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 徽章点类型到业务类型列表的对应关系
 */
public final class UserDataList {
	Map<Integer, List<Integer>> dotTypeMap = new ConcurrentHashMap<Integer, List<Integer>>();
}
