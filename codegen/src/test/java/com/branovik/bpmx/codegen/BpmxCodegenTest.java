/*
 * Integration tests that run BpmxCodegen.main against a local MySQL bpmx database and inspect the
 * files it writes. The table and output directory reach the generator through system properties.
 * One test creates a throwaway table, checks the eight generated files and parts of their content,
 * and drops the table afterwards; the other checks that an unknown table yields no files.
 */
package com.branovik.bpmx.codegen;

import com.branovik.bpmx.codegen.config.BpmxCodegen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.assertj.core.api.Assertions.assertThat;

class BpmxCodegenTest {

	/**
	 * nullDatabaseMeansCurrent=true makes the MySQL driver's metadata calls with a null catalog
	 * look only in the connected database, so a same-named table elsewhere is not picked up.
	 */
	private static final String URL = "jdbc:mysql://127.0.0.1:3306/bpmx?nullDatabaseMeansCurrent=true";

	private static List<Path> generate(String table, Path out) throws Exception {
		// System properties are JVM-wide and stay set after the call, so each test sets both again
		// before generating.
		System.setProperty("codegen.tables", table);
		System.setProperty("codegen.output", out.toString());
		BpmxCodegen.main(new String[0]);
		// The stream from Files.walk holds open directory handles, hence try-with-resources; only
		// regular files are kept, so generated directories are not counted.
		try (Stream<Path> files = Files.walk(out)) {
			return files.filter(Files::isRegularFile).toList();
		}
	}

	@Test
	void generatesTheEightFilesOfATable(@TempDir Path out) throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, "bpmx", "bpmx"); Statement st = connection.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS bpmx_cg_test (ID_ varchar(64) PRIMARY KEY, REV_ int, TENANT_ID_ varchar(64),"
					+ " CREATED_BY_ varchar(64), CREATED_TIME_ datetime, TITLE_ varchar(255) COMMENT '标题', DUE_TIME_ datetime) COMMENT='测试表'");
			try {
				List<Path> files = generate("bpmx_cg_test", out);
				assertThat(files).extracting(f -> f.getFileName().toString()).containsExactlyInAnyOrder("CgTestEntity.java",
						"CgTestVO.java", "CgTestEntityConvert.java", "CgTestManager.java", "CgTestService.java",
						"CgTestServiceImpl.java", "CgTestController.java", "CgTestMapper.xml");
				// The expected prefix CgTest shows the bpmx_ table prefix is dropped; REV_ and
				// TENANT_ID_ must not become fields, while TITLE_ and DUE_TIME_ become title and
				// dueTime.
				assertThat(Files.readString(out.resolve("src/main/java/com/branovik/bpmx/rt/core/persistence/entity/CgTestEntity.java")))
						.contains("public class CgTestEntity extends BpmxBaseEntity", "private String title;",
								"private LocalDateTime dueTime;", "state.put(\"title\", title);")
						.doesNotContain("private Integer rev;", "private String tenantId;");
				assertThat(Files.readString(out.resolve("src/main/resources/mapper/CgTestMapper.xml")))
						.contains("<insert id=\"insertCgTest\"", "TITLE_ = #{title}", "<select id=\"selectCgTestCountByQueryCriteria\"");
			} finally {
				// In finally so the table is dropped even when generation or an assertion fails;
				// CREATE IF NOT EXISTS above also tolerates a leftover table.
				st.execute("DROP TABLE bpmx_cg_test");
			}
		}
	}

	@Test
	void writesNothingForAMissingTable(@TempDir Path out) throws Exception {
		assertThat(generate("bpmx_no_such_table", out)).isEmpty();
	}
}
