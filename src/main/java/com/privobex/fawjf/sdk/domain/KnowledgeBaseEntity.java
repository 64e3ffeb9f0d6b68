package com.privobex.fawjf.sdk.domain;

import java.io.Serializable;

/**
 * Common base of the knowledge repository items (menu, scheme, DTC) the server returns.
 */
public class KnowledgeBaseEntity implements Serializable {
}
