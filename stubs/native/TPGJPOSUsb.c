/*
 * Stands in for the printer maker's native USB library TPGJPOSUsb, the JNI side of
 * com.bradalor.usb.UsbPort (commChannel=nativeusb). Instead of the printer's USB pipes it
 * carries the bytes over TCP to the device stand-in at TPGJPOSUSB_HOST:TPGJPOSUSB_PORT
 * (environment, default 127.0.0.1:9100). A read pipe and a write pipe opened on the same
 * IOEnvironment share one connection; the connection closes with the last of its pipes.
 * Only the native methods the Java side calls are here.
 */
#include <jni.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

/* access values the Java side passes back to usbInitPipe to pick the pipe */
#define GENERIC_READ_VALUE ((jint) 0x80000000u)
#define GENERIC_WRITE_VALUE 0x40000000
/* error codes UsbPort names: device not found, device gone, handle not open */
#define ERROR_FILE_NOT_FOUND 2
#define ERROR_ACCESS_DENIED 5
#define ERROR_INVALID_HANDLE 6
/* UsbPort.IDPRINTERCLASSTYPE: reads take up to the buffer's length */
#define IDPRINTERCLASSTYPE 1
#define MAX_PIPES 64

typedef struct {
	int fd;
	int nPipes;	/* open pipes on this connection */
	int nBusy;	/* reads and writes in progress */
} Connection;

static Connection *apPipes[MAX_PIPES];	/* handle n is apPipes[n - 1] */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int nLastError = 0;

static int connectStandIn(void)
{
	const char *sHost = getenv("TPGJPOSUSB_HOST");
	const char *sPort = getenv("TPGJPOSUSB_PORT");
	struct addrinfo hints, *pList, *p;
	int fd = -1, nOn = 1;

	memset(&hints, 0, sizeof hints);
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(sHost ? sHost : "127.0.0.1", sPort ? sPort : "9100", &hints, &pList) != 0)
		return -1;
	for (p = pList; p != NULL && fd < 0; p = p->ai_next) {
		fd = socket(p->ai_family, p->ai_socktype, p->ai_protocol);
		if (fd >= 0 && connect(fd, p->ai_addr, p->ai_addrlen) != 0) {
			close(fd);
			fd = -1;
		}
	}
	freeaddrinfo(pList);
	if (fd >= 0)
		setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &nOn, sizeof nOn);
	return fd;
}

/* the open connection behind handle h, or NULL; called under lock */
static Connection *lookUp(jint h)
{
	return (h > 0 && h <= MAX_PIPES) ? apPipes[h - 1] : NULL;
}

/* closes the connection once no pipe is open on it and no call uses it; called under lock */
static void release(Connection *pConn)
{
	if (pConn->nPipes == 0 && pConn->nBusy == 0) {
		close(pConn->fd);
		free(pConn);
	}
}

/* Opens the read pipe (readVal = generic read value) or the write pipe, stores its handle in
 * the IOEnvironment and returns the USB type; a negative result means no device. */
JNIEXPORT jint JNICALL Java_com_bradalor_usb_UsbPort_usbInitPipe(JNIEnv *env, jobject self, jobject ioe, jint readVal)
{
	jclass cls = (*env)->GetObjectClass(env, ioe);
	jint hRead = (*env)->CallIntMethod(env, ioe, (*env)->GetMethodID(env, cls, "getReadPort", "()I"));
	jint hWrite = (*env)->CallIntMethod(env, ioe, (*env)->GetMethodID(env, cls, "getWritePort", "()I"));
	Connection *pConn;
	int fd = -1, h;

	pthread_mutex_lock(&lock);
	for (h = 0; h < MAX_PIPES && apPipes[h] != NULL; h++)
		;
	pConn = lookUp(hRead) ? lookUp(hRead) : lookUp(hWrite);
	if (h < MAX_PIPES && pConn == NULL && (fd = connectStandIn()) >= 0) {
		pConn = calloc(1, sizeof(Connection));
		pConn->fd = fd;
	}
	if (h < MAX_PIPES && pConn != NULL) {
		pConn->nPipes++;
		apPipes[h] = pConn;
	}
	pthread_mutex_unlock(&lock);
	if (h == MAX_PIPES || pConn == NULL) {
		nLastError = h == MAX_PIPES ? ERROR_ACCESS_DENIED : ERROR_FILE_NOT_FOUND;
		return -nLastError;
	}

	(*env)->CallVoidMethod(env, ioe, (*env)->GetMethodID(env, cls,
			readVal == GENERIC_READ_VALUE ? "setReadPort" : "setWritePort", "(I)V"), h + 1);
	return IDPRINTERCLASSTYPE;
}

/* Blocks until bytes come; returns how many were put in aReadData, or -1 when the pipe is
 * closed or the connection ends. */
JNIEXPORT jint JNICALL Java_com_bradalor_usb_UsbPort_usbReadInputPipe(JNIEnv *env, jobject self, jint hRead, jbyteArray aReadData)
{
	jsize nLen = (*env)->GetArrayLength(env, aReadData);
	jbyte buf[4096];
	Connection *pConn;
	ssize_t n;

	pthread_mutex_lock(&lock);
	if ((pConn = lookUp(hRead)) != NULL)
		pConn->nBusy++;
	pthread_mutex_unlock(&lock);
	if (pConn == NULL) {
		nLastError = ERROR_INVALID_HANDLE;
		return -1;
	}

	n = recv(pConn->fd, buf, nLen < (jsize) sizeof buf ? nLen : (jsize) sizeof buf, 0);
	if (n > 0)
		(*env)->SetByteArrayRegion(env, aReadData, 0, (jsize) n, buf);
	else
		nLastError = ERROR_ACCESS_DENIED;

	pthread_mutex_lock(&lock);
	pConn->nBusy--;
	release(pConn);
	pthread_mutex_unlock(&lock);
	return n > 0 ? (jint) n : -1;
}

/* Sends all of aWriteData; returns 0, or the error code. */
JNIEXPORT jint JNICALL Java_com_bradalor_usb_UsbPort_usbWriteOutputPipe(JNIEnv *env, jobject self, jint hWrite, jbyteArray aWriteData)
{
	jsize nLen = (*env)->GetArrayLength(env, aWriteData);
	jbyte *pData = (*env)->GetByteArrayElements(env, aWriteData, NULL);
	Connection *pConn;
	jint nError = 0;
	jsize nSent = 0;
	ssize_t n;

	pthread_mutex_lock(&lock);
	if ((pConn = lookUp(hWrite)) != NULL)
		pConn->nBusy++;
	pthread_mutex_unlock(&lock);

	if (pConn == NULL)
		nError = ERROR_INVALID_HANDLE;
	while (pConn != NULL && nError == 0 && nSent < nLen) {
		n = send(pConn->fd, pData + nSent, nLen - nSent, MSG_NOSIGNAL);
		if (n > 0)
			nSent += n;
		else
			nError = ERROR_ACCESS_DENIED;
	}
	(*env)->ReleaseByteArrayElements(env, aWriteData, pData, JNI_ABORT);

	if (pConn != NULL) {
		pthread_mutex_lock(&lock);
		pConn->nBusy--;
		release(pConn);
		pthread_mutex_unlock(&lock);
	}
	if (nError != 0)
		nLastError = nError;
	return nError;
}

/* Closes a read or write pipe; a read blocked on it returns. Returns 0, or the error code. */
JNIEXPORT jint JNICALL Java_com_bradalor_usb_UsbPort_usbClosePipe(JNIEnv *env, jobject self, jint h)
{
	Connection *pConn;

	pthread_mutex_lock(&lock);
	if ((pConn = lookUp(h)) != NULL) {
		apPipes[h - 1] = NULL;
		if (--pConn->nPipes == 0)
			shutdown(pConn->fd, SHUT_RDWR);
		release(pConn);
	}
	pthread_mutex_unlock(&lock);
	if (pConn == NULL)
		nLastError = ERROR_INVALID_HANDLE;
	return pConn != NULL ? 0 : ERROR_INVALID_HANDLE;
}

JNIEXPORT jint JNICALL Java_com_bradalor_usb_UsbPort_usbGetGenericReadValue(JNIEnv *env, jobject self)
{
	return GENERIC_READ_VALUE;
}

JNIEXPORT jint JNICALL Java_com_bradalor_usb_UsbPort_usbGetGenericWriteValue(JNIEnv *env, jobject self)
{
	return GENERIC_WRITE_VALUE;
}

/* Text for an error code; 0 gives the text of the last error. */
JNIEXPORT jstring JNICALL Java_com_bradalor_usb_UsbPort_usbGetErrorString(JNIEnv *env, jobject self, jint nErrorCode)
{
	char sText[200];
	const char *sHost = getenv("TPGJPOSUSB_HOST");
	const char *sPort = getenv("TPGJPOSUSB_PORT");

	switch (nErrorCode != 0 ? nErrorCode : nLastError) {
	case 0:
		snprintf(sText, sizeof sText, "no error");
		break;
	case ERROR_FILE_NOT_FOUND:
		snprintf(sText, sizeof sText, "no device at %s:%s", sHost ? sHost : "127.0.0.1", sPort ? sPort : "9100");
		break;
	case ERROR_ACCESS_DENIED:
		snprintf(sText, sizeof sText, "device connection lost");
		break;
	case ERROR_INVALID_HANDLE:
		snprintf(sText, sizeof sText, "pipe not open");
		break;
	default:
		snprintf(sText, sizeof sText, "error %d", (int) nErrorCode);
	}
	return (*env)->NewStringUTF(env, sText);
}
