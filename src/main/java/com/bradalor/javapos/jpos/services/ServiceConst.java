/*
 * Adds service-level constants to the JposConst set: combinable state flags, release codes and
 * version numbers.
 */
package com.bradalor.javapos.jpos.services;

import jpos.JposConst;

public interface ServiceConst extends JposConst
{
  /**
   * The CE values are distinct bits, so states combine with OR; CE_OPENED_CLAIMED is 1|2 = 3 and
   * CE_OPENED_CLAIMED_ENABLED is 1|2|4 = 7.
   */
  int CE_OPENED                   =                  1;
  int CE_CLAIMED                  =                  2;
  int CE_ENABLED                  =                  4;
  int CE_DISABLED                 =                  8;
  int CE_IDLE                     =                 16;
  int CE_OPENED_CLAIMED           =                CE_OPENED | CE_CLAIMED;
  int CE_OPENED_ENABLED           =                CE_OPENED | CE_ENABLED;
  int CE_OPENED_CLAIMED_ENABLED   =                CE_OPENED | CE_CLAIMED | CE_ENABLED;

  /**
   * The RPL codes are consecutive values rather than bits.
   */
  int RPL_DISABLED                =                  1;
  int RPL_RELEASED                =                  2;
  int RPL_CLOSED                  =                  3;
  int RPL_IDLE                    =                  4;

  int SERVICE_MAJOR_VERSION       =            1000000;
  int SERVICE_MINOR_VERSION       =                  14000;
  int SERVICE_BUILD_VERSION       =                  13;
}
