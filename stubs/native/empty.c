/* Stand-in for the native libraries of the device, stream and conversion SDKs
 * (gnustl_shared, SystemTransform, streamconvert) that CustomApplication loads.
 * The build makes each of them from this empty file; the Java stand-ins in
 * stubs/ do the work. */
void securityad_native_stub(void) {}
