/*
 * Carries one info-box entry: a type, a name and a count held as text.
 */
package com.branovik.bpmx.core.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class InfoboxVO {
    private String type;
    private String name;
    private String count;
}
