/*
 * Returns an extra WHERE condition for a table, or null when the query needs none; the condition
 * compares the table's CREATED_BY_ column with the current user's id.
 */
package com.branovik.bpmx.core.datapermission;

import com.branovik.base.core.datapermission.BaseDataPermissionHandler;
import com.branovik.base.core.properties.BaseDataPermissionProperties;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.uc.feign.client.model.BaseUser;

import jakarta.annotation.Resource;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;

import org.springframework.stereotype.Component;

/**
 * 数据权限(bpmx.data-permission.enabled)：bpmx.data-permission.tables 所列的表，非管理员只能看到自己创建的行(CREATED_BY_)；
 * 管理员、没有用户的调用、其他表和引擎的表不受限
 */
@Component
public class CreatedByDataPermissionHandler implements BaseDataPermissionHandler {
    @Resource
    BaseDataPermissionProperties baseDataPermissionProperties;

    @Override
    public Expression getSqlSegment(Table table, Expression where, String mappedStatementId) {
        BaseUser user = ContextUtil.getCurrUser();
        // Table names match the configured list ignoring case, e.g. bpmx_x matches BPMX_X; an
        // empty list restricts no table.
        if (user == null || user.isAdmin() || baseDataPermissionProperties.getTables().stream().noneMatch(table.getName()::equalsIgnoreCase)) {
            return null;
        }
        // The alias is used when the query gives one, e.g. FROM t a yields a.CREATED_BY_,
        // otherwise the full table name, so the column stays unambiguous in joins.
        String alias = table.getAlias() != null ? table.getAlias().getName() : table.getFullyQualifiedName();
        // The user id is embedded as a quoted string literal, not as a bind parameter.
        return new EqualsTo(new Column(alias + ".CREATED_BY_"), new StringValue(user.getUserId()));
    }
}
