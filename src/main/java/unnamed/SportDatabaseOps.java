package unnamed;

/**
 * 标记本地数据库的访问类（数据库帮助类与各 DAO）。
 */
interface SportDatabaseOps {
}
