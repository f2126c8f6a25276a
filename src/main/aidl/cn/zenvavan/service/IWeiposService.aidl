package cn.zenvavan.service;

/**
 * The terminal's device service that WeiposImpl binds to; it hands out the binder of each
 * device module by name ("service_print", "service_nfc", ...), or null when the terminal
 * has no such module.
 */
interface IWeiposService
{
  IBinder getService(String name);
}
