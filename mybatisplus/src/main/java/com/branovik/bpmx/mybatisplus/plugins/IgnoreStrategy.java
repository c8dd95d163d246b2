/*
 * Holds one ignore flag per interceptor plugin (tenant line, dynamic table name, attack blocking,
 * illegal SQL, data permission) plus a name-to-flag map for any other plugin. Every flag is a
 * Boolean, so null stands for a value never set. Instances come from the six-argument constructor
 * or from the fluent builder, whose build() passes its gathered values to that constructor.
 * Neither path copies the others map, so the caller's map reference is kept as is.
 */
package com.branovik.bpmx.mybatisplus.plugins;

import java.util.Map;

/**
 * 插件过滤规则
 */
public class IgnoreStrategy {

	/**
	 * 租户控制
	 */
	private Boolean tenantLine;

	/**
	 * 动态表名控制
	 */
	private Boolean dynamicTableName;

	/**
	 * 攻击控制
	 */
	private Boolean blockAttack;

	/**
	 * 非法 sql 表达式控制
	 */
	private Boolean illegalSql;

	/**
	 * 数据权限控制
	 */
	private Boolean dataPermission;

	/**
	 * 其他控制
	 */
	private Map<String, Boolean> others;

	/**
	 * Arguments follow the field order, and build() relies on that order.
	 */
	public IgnoreStrategy(Boolean tenantLine, Boolean dynamicTableName, Boolean blockAttack, Boolean illegalSql, Boolean dataPermission, Map<String, Boolean> others) {
		this.tenantLine = tenantLine;
		this.dynamicTableName = dynamicTableName;
		this.blockAttack = blockAttack;
		this.illegalSql = illegalSql;
		this.dataPermission = dataPermission;
		this.others = others;
	}

	public static IgnoreStrategyBuilder builder() {
		return new IgnoreStrategyBuilder();
	}

	public Boolean getTenantLine() {
		return this.tenantLine;
	}

	public Boolean getDynamicTableName() {
		return this.dynamicTableName;
	}

	public Boolean getBlockAttack() {
		return this.blockAttack;
	}

	public Boolean getIllegalSql() {
		return this.illegalSql;
	}

	public Boolean getDataPermission() {
		return this.dataPermission;
	}

	public Map<String, Boolean> getOthers() {
		return this.others;
	}

	public void setTenantLine(Boolean tenantLine) {
		this.tenantLine = tenantLine;
	}

	public void setDynamicTableName(Boolean dynamicTableName) {
		this.dynamicTableName = dynamicTableName;
	}

	public void setBlockAttack(Boolean blockAttack) {
		this.blockAttack = blockAttack;
	}

	public void setIllegalSql(Boolean illegalSql) {
		this.illegalSql = illegalSql;
	}

	public void setDataPermission(Boolean dataPermission) {
		this.dataPermission = dataPermission;
	}

	public void setOthers(Map<String, Boolean> others) {
		this.others = others;
	}

	/**
	 * Each chained call overwrites one field and returns the same builder; for example
	 * builder().tenantLine(true).build() gives a strategy whose other four flags and others map
	 * are null.
	 */
	public static class IgnoreStrategyBuilder {
		private Boolean tenantLine;
		private Boolean dynamicTableName;
		private Boolean blockAttack;
		private Boolean illegalSql;
		private Boolean dataPermission;
		private Map<String, Boolean> others;

		/**
		 * Package-private, so code outside this package gets a builder through
		 * IgnoreStrategy.builder().
		 */
		IgnoreStrategyBuilder() {
		}

		/**
		 * Each call creates a new strategy from the current values, so one builder can produce
		 * several, all sharing the same others map.
		 */
		public IgnoreStrategy build() {
			return new IgnoreStrategy(this.tenantLine, this.dynamicTableName, this.blockAttack, this.illegalSql, this.dataPermission, this.others);
		}

		public Boolean getTenantLine() {
			return this.tenantLine;
		}

		public IgnoreStrategyBuilder tenantLine(Boolean tenantLine) {
			this.tenantLine = tenantLine;
			return this;
		}

		public Boolean getDynamicTableName() {
			return this.dynamicTableName;
		}

		public IgnoreStrategyBuilder dynamicTableName(Boolean dynamicTableName) {
			this.dynamicTableName = dynamicTableName;
			return this;
		}

		public Boolean getBlockAttack() {
			return this.blockAttack;
		}

		public IgnoreStrategyBuilder blockAttack(Boolean blockAttack) {
			this.blockAttack = blockAttack;
			return this;
		}

		public Boolean getIllegalSql() {
			return this.illegalSql;
		}

		public IgnoreStrategyBuilder illegalSql(Boolean illegalSql) {
			this.illegalSql = illegalSql;
			return this;
		}

		public Boolean getDataPermission() {
			return this.dataPermission;
		}

		public IgnoreStrategyBuilder dataPermission(Boolean dataPermission) {
			this.dataPermission = dataPermission;
			return this;
		}

		public Map<String, Boolean> getOthers() {
			return this.others;
		}

		public IgnoreStrategyBuilder others(Map<String, Boolean> others) {
			this.others = others;
			return this;
		}
	}
}
